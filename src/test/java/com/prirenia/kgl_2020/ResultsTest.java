/*
 * Checks the Results flow. The home button opens ResultActivityNew with one tab per group, a row
 * opens ResultDetails with an expandable score sheet, and a sheet row opens ShowChartActivity with
 * the game's score-card link. openResults waits until a named row exists or the no-data panel
 * shows. openDetails clicks a row, takes the started intent, can add show_participants_name,
 * builds ResultDetails from it and waits for the sheet's groups. Stored results and version
 * numbers are read back through LoadingDialog and SettingsStore, and bump raises a result's
 * version so that Refresh finds something new.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.golf.SettingsStore;
import app.storage.LoadingDialog;
import app.tournament.ui.ImageFragment;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.kgl_2020.activity.ResultActivityNew;
import com.prirenia.kgl_2020.activity.ResultDetails;
import com.prirenia.kgl_2020.activity.ShowChartActivity;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends AgainstStandIn {

    /**
     * This row's presence is what ends the wait in openResults for the default data.
     */
    private static final String LAST_ROW = "Kites vs Falcons";
    private static final String IMAGES = "http://app.example/league/images/";
    private static final String CARD = "http://golf.example/CGPL2024/scorecard/score_card.php?match_id=1&game_id=game1";

    /** Home screen's Results button, followed to the results screen once its load is done. */
    private ResultActivityNew openResults(String lastRow) throws Exception {
        ResultActivityNew results = openFromHome("Results", ResultActivityNew.class);
        // Waiting on a named row rather than any row lets callers with changed data name a row
        // they know exists. The panel ends the wait for empty or failed loads.
        StandIn.idleUntil(() -> StandIn.row(results, lastRow) != null
                || results.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        return results;
    }

    /** Taps the row of teams and follows it to ResultDetails, once its score sheet is drawn. */
    private ResultDetails openDetails(ResultActivityNew results, String teams, String showNames) throws Exception {
        StandIn.row(results, teams).performClick();
        Intent intent = StandIn.nextStarted(results, ResultDetails.class);
        // The extra is added to the recorded intent, and ResultDetails is built by hand from it,
        // because Robolectric only records a started activity and does not run it.
        if (showNames != null) {
            intent.putExtra("show_participants_name", showNames);
        }
        ResultDetails details = Robolectric.buildActivity(ResultDetails.class, intent).setup().get();
        ExpandableListView sheet = details.findViewById(R.id.listExp);
        // The sheet's groups appear only after its load, so the wait ends once there is at least
        // one group.
        StandIn.idleUntil(() -> sheet.getExpandableListAdapter().getGroupCount() > 0);
        return details;
    }

    /** A new version of the stand-in's result id. */
    private static void bump(int id) throws Exception {
        // The call's response is not checked. Tests confirm the effect through versions read
        // afterwards from SettingsStore.
        StandIn.call("bump_result_version.php?the_result_id=" + id);
    }

    @Test
    public void resultsButtonListsOneTabPerGroupAndStoresEveryTabsResults() throws Exception {
        ResultActivityNew results = openResults(LAST_ROW);
        TabLayout tabs = results.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Group A", tabs.getTabAt(0).getText().toString());
        assertEquals("Group B", tabs.getTabAt(1).getText().toString());
        // The row's parent is the list inside the current tab, which holds Group A's two results.
        ListView groupA = (ListView) StandIn.row(results, "Eagles vs Hawks").getParent();
        assertEquals(2, groupA.getAdapter().getCount());
        LoadingDialog store = new LoadingDialog(results);
        // Results 1 to 4 are stored, including those on the tab never shown, and each holds a
        // game1 entry. Id 5 has nothing stored and reads as the empty string.
        for (int id = 1; id <= 4; id++) {
            assertTrue("result " + id, store.getResult(id).contains("\"game1\""));
        }
        assertEquals("", store.getResult(5));
    }

    @Test
    public void refreshReadsTheVersionsAndReloads() throws Exception {
        ResultActivityNew results = openResults(LAST_ROW);
        ViewPager pager = results.findViewById(R.id.tournamentViewPager);
        Object before = pager.getAdapter();
        // Raising result 1's version makes Refresh install a new pager adapter. Afterwards the new
        // and old version strings both read 5, so the stored version has caught up.
        bump(1);
        StandIn.click(results, "Refresh");
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter() != before));
        SettingsStore settings = new SettingsStore(results);
        assertEquals("5", settings.getResultNewVersion());
        assertEquals("5", settings.getResultOldVersion());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void emptyOrFailedResultListShowsThePanelWhoseButtonCloses() throws Exception {
        // No results, then a result the stand-in fails on (500).
        for (String matches : new String[]{"[]", "[{\"id\":\"1\",\"day\":-1,\"games\":[1]}]"}) {
            // The JSON is URL-encoded because StandIn.set takes key=value pairs joined by &. Both
            // the empty list and the failing result must end on the same panel with the same two
            // texts.
            StandIn.set("matches=" + URLEncoder.encode(matches, "UTF-8"));
            ResultActivityNew results = openResults(LAST_ROW);
            View panel = results.findViewById(R.id.nodata);
            assertEquals(matches, View.VISIBLE, panel.getVisibility());
            assertEquals("Results yet to posted !!", StandIn.text(results, R.id.tv_nodata));
            assertEquals("Lookout for this space for result details", StandIn.text(results, R.id.tv_detail));
            results.findViewById(R.id.btn_goback).performClick();
            assertTrue(results.isFinishing());
        }
    }

    @Test
    public void resultRowOpensDetailsWithItsExtrasDateTextAndMovingImages() throws Exception {
        ResultActivityNew results = openResults(LAST_ROW);
        // The row shows the result line before it is opened, and the details screen repeats it.
        assertEquals("Eagles won 2 - 1", StandIn.text(StandIn.row(results, "Eagles vs Hawks"), R.id.match_result));
        ResultDetails details = openDetails(results, "Eagles vs Hawks", null);
        // The extras carry the result id and the second team's name, image address and text
        // colour.
        assertEquals("1", details.getIntent().getStringExtra("ID"));
        assertEquals(IMAGES + "team_hawks.png", details.getIntent().getStringExtra("team2_image"));
        assertEquals("Hawks", details.getIntent().getStringExtra("team2"));
        assertEquals("#E53935", details.getIntent().getStringExtra("text2"));
        // The expected date is eight days back, written in English dd MMM yyyy form and
        // upper-cased, then followed by the match time.
        String day = LocalDate.now().minusDays(8).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        assertEquals("Results", StandIn.text(details, R.id.book_title));
        assertEquals(day.toUpperCase(Locale.ENGLISH) + " - 07:30 AM", StandIn.text(details, R.id.text_time));
        assertEquals("Eagles won 2 - 1", StandIn.text(details, R.id.text_result));

        AutoScrollViewPager images = details.findViewById(R.id.view_pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) images.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(IMAGES + "match_1_b.png", ((ImageFragment) pages.getItem(1)).getImageLink());
        assertEquals(0, images.getCurrentItem());
        // Advancing the main looper four seconds moves the auto-scrolling image pager from page 0
        // to page 1.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void scoreSheetHasOneGroupPerGameOpenOnlyWithNamesAndRowsOpenTheirHistory() throws Exception {
        ResultActivityNew results = openResults(LAST_ROW);
        ResultDetails details = openDetails(results, "Eagles vs Hawks", null);
        ExpandableListView sheet = details.findViewById(R.id.listExp);
        ExpandableListAdapter adapter = sheet.getExpandableListAdapter();
        // There is one group per game, three in all, titled by game.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Game 1", adapter.getGroup(0));
        assertEquals("Game 3", adapter.getGroup(2));
        // Clicking the first header expands it when names may be shown. The expanded group's first
        // child is then view index 1, just below the header.
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isGroupExpanded(0));
        View row = sheet.getChildAt(1);
        List<String> shown = StandIn.texts(row);
        assertTrue(shown.toString(), shown.containsAll(List.of("Karan Malhotra", "Dev Anand Joshi", "Aditya Nair", "Farhan Qureshi")));
        row.findViewById(R.id.lnr_outer).performClick();
        Intent chart = StandIn.nextStarted(details, ShowChartActivity.class);
        assertEquals(CARD, chart.getStringExtra("Web_link"));

        // With show_participants_name set to No, the same header click leaves the group closed.
        ExpandableListView closed = openDetails(results, "Eagles vs Hawks", "No").findViewById(R.id.listExp);
        closed.performItemClick(closed.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(closed.isGroupExpanded(0));
    }

    @Test
    public void resultRefreshRedrawsOnlyWhenTheResultVersionChanged() throws Exception {
        ResultActivityNew results = openResults(LAST_ROW);
        // A first Refresh records 4 as the old version. The wait also requires the list to have
        // reloaded, so that openDetails finds its row.
        StandIn.click(results, "Refresh");
        StandIn.idleUntil(() -> "4".equals(new SettingsStore(results).getResultOldVersion()) && StandIn.row(results, LAST_ROW) != null);
        ResultDetails details = openDetails(results, "Eagles vs Hawks", null);
        ExpandableListView sheet = details.findViewById(R.id.listExp);
        Object drawn = sheet.getExpandableListAdapter();
        StandIn.click(details, "Refresh");
        // With the version unchanged, Refresh only shows a toast and keeps the same adapter
        // instance, which is checked by identity.
        assertTrue(StandIn.idleUntil(() -> "Showing Latest Result".equals(ShadowToast.getTextOfLatestToast())));
        assertSame(drawn, sheet.getExpandableListAdapter());

        // After the bump, Refresh must replace the adapter with a new one that still has three
        // groups, and record 5 as the old version.
        bump(1);
        StandIn.click(details, "Refresh");
        assertTrue(StandIn.idleUntil(() -> sheet.getExpandableListAdapter() != drawn
                && sheet.getExpandableListAdapter().getGroupCount() == 3));
        assertEquals("5", new SettingsStore(details).getResultOldVersion());
    }

    @Test
    public void sheetRowWithMissingFieldsShowsWhatItHasAndOpensItsHistory() throws Exception {
        // One game: one Eagles player, no Hawks players, no scores; Hawks have no logo.
        StandIn.set("teams=" + URLEncoder.encode("[{\"id\":\"1\",\"name\":\"Eagles\",\"group\":\"Group A\",\"image\":\"images/team_eagles.png\"},"
                + "{\"id\":\"2\",\"name\":\"Hawks\",\"group\":\"Group A\",\"image\":\"\"}]", "UTF-8")
                + "&matches=" + URLEncoder.encode("[{\"id\":\"1\",\"day\":-8,\"time\":\"07:30 AM\",\"team1\":\"1\",\"team2\":\"2\",\"version\":1,"
                + "\"games\":[{\"id\":\"game1\",\"title\":\"Game 1\",\"team1_players\":[\"106\"],\"team2_players\":[]}]}]", "UTF-8"));
        // openResults waits on the only row this data has.
        ResultDetails details = openDetails(openResults("Eagles vs Hawks"), "Eagles vs Hawks", null);
        ExpandableListView sheet = details.findViewById(R.id.listExp);
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        View row = sheet.getChildAt(1);
        // Only the one listed player's name shows. The missing team, players and scores add no
        // text.
        assertEquals(List.of("Karan Malhotra"), StandIn.texts(row));
        row.findViewById(R.id.lnr_outer).performClick();
        // The history link still opens with the same score-card address as it does with full data.
        assertEquals(CARD, StandIn.nextStarted(details, ShowChartActivity.class).getStringExtra("Web_link"));
    }
}
