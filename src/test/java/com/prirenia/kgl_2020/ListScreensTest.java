/*
 * Drives the home screen's Committee, Sponsors and Notifications buttons under Robolectric and
 * checks the screen each one opens. open taps a button through openFromHome, then waits until the
 * list has rows or the no-data panel shows, and checks that the title matches the button. rows
 * first requires that panel to be hidden, then reads the list's texts. StandIn.set runs before
 * opening, so the screen's first load already sees the changed data for the empty case.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.prirenia.kgl_2020.activity.CommitteeActivityNew;
import com.prirenia.kgl_2020.activity.NotificationList;
import com.prirenia.kgl_2020.activity.SponsorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The home screen's Committee, Sponsors and Notifications buttons and the lists they open. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AgainstStandIn {

    /** Taps button on the home screen and follows to the screen it opens, once its list has loaded. */
    private <T extends Activity> T open(String button, Class<T> screen) throws Exception {
        T activity = openFromHome(button, screen);
        ListView list = activity.findViewById(R.id.list);
        // The wait ends on either outcome, so this helper serves both full and empty lists.
        // assertTrue fails the test if idleUntil gives up before either one appears.
        assertTrue(StandIn.idleUntil(() -> list.getChildCount() > 0
                || activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
        assertEquals(button, StandIn.text(activity, R.id.tv_title));
        return activity;
    }

    /**
     * Use this only where rows are expected: it fails first if the empty-state panel is visible,
     * then returns the visible list's texts in order.
     */
    private List<String> rows(Activity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        return StandIn.texts(activity.findViewById(R.id.list));
    }

    @Test
    public void committeeListsEachMemberWithTheRoleAndBackCloses() throws Exception {
        CommitteeActivityNew activity = open("Committee", CommitteeActivityNew.class);
        // Rows are compared in list order, each as its two text lines joined by a newline: name
        // first, then role.
        assertEquals(Arrays.asList("R. K. Mathur\nPresident", "Lata Krishnan\nTournament Director",
                "Vivek Oberoi\nRules Official", "Sunita Rao\nTreasurer"), rows(activity));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sponsorsListsEachSponsorWithTheDesignation() throws Exception {
        SponsorsActivity activity = open("Sponsors", SponsorsActivity.class);
        assertEquals(Arrays.asList("Example Motors\nTitle Sponsor", "Fairway Apparel\nApparel Partner",
                "Green Leaf Water\nHydration Partner"), rows(activity));
    }

    @Test
    public void notificationsListEachWithItsDateAndMessage() throws Exception {
        NotificationList activity = open("Notifications", NotificationList.class);
        List<String> rows = rows(activity);
        assertEquals(3, rows.size());
        // Expected dates are built from today, not fixed, so the data's dates count back from the
        // day the test runs. The first row is dated today and the third is six days earlier, each
        // as title, ISO date and message on separate lines.
        assertEquals("Round 2 today\n" + LocalDate.now() + "\nRound 2 tees off today at 07:30 AM. Live scores are on the home screen.",
                rows.get(0));
        assertEquals("Round 1 results\n" + LocalDate.now().minusDays(6)
                + "\nRound 1 results and score sheets are now in the Results section.", rows.get(2));
    }

    @Test
    public void anEmptyListShowsTheEmptyStatePanelWhoseButtonGoesBack() throws Exception {
        // This is set before open, so the screen's first and only load sees an empty sponsors
        // list.
        StandIn.set("sponsors=[]");
        SponsorsActivity activity = open("Sponsors", SponsorsActivity.class);
        View nodata = activity.findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, nodata.getVisibility());
        // An adapter still exists but holds zero items, so the empty state comes from the visible
        // panel, not from a missing adapter.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Sponsors to be updated !!", StandIn.text(nodata, R.id.tv_nodata));
        nodata.findViewById(R.id.btn_goback).performClick();
        assertTrue(activity.isFinishing());
    }
}
