/*
 * Robolectric tests of the schedule, teams, standings, team details and member details screens,
 * opened from the home screen and fed by the server started through StandIn. open taps a home
 * button, then waits until the screen's tab pager or its empty panel appears and any dialog has
 * closed. openTeam continues from the teams list into one team's details and waits for its member
 * rows. Tests that call StandIn.set change the server's data in the middle of a test, so only
 * screens that load after the call see the change.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.golf.AppUtils;
import app.golf.SettingsStore;

import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.ResultDetails;
import com.prirenia.kgl_2020.activity.ScheduleActivityNew;
import com.prirenia.kgl_2020.activity.TeamActivityNew;
import com.prirenia.kgl_2020.activity.TeamDetails;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest extends AgainstStandIn {

    /** Taps the home screen's button and starts the screen it opens, until its tabs or empty panel show. */
    private <T extends Activity> T open(String button, Class<T> screen) throws Exception {
        // openFromHome is inherited from AgainstStandIn.
        T activity = openFromHome(button, screen);
        ViewPager pager = activity.findViewById(R.id.tournamentViewPager);
        // Either outcome ends this wait: the pager gets an adapter when data came back, and the
        // nodata panel shows when it was empty. Both waits ignore their result, so a timeout does
        // not fail the test here; the test's own asserts catch it.
        StandIn.idleUntil(() -> pager.getAdapter() != null || activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // Waits until the newest dialog, if any, is closed, so later taps and dialog lookups do
        // not land on a loading dialog.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Teams screen, then a tap on the team's row, until its members show. */
    private TeamDetails openTeam(String team) throws Exception {
        TeamActivityNew teams = open("Teams", TeamActivityNew.class);
        // row climbs from the team name to its list row, and a missing team fails with a
        // NullPointerException here.
        StandIn.row(teams, team).performClick();
        TeamDetails details = StandIn.follow(teams, TeamDetails.class);
        ListView members = details.findViewById(R.id.team_member_listview);
        // Waits until the adapter is set and more than one child is laid out in the members list.
        StandIn.idleUntil(() -> members.getAdapter() != null && members.getChildCount() > 1);
        return details;
    }

    @Test
    public void scheduleShowsOneTabPerGroup() throws Exception {
        ScheduleActivityNew schedule = open("Schedule", ScheduleActivityNew.class);
        List<String> texts = StandIn.texts(schedule);
        assertTrue(texts.contains("Schedule"));
        // One tab per group, so two for the groups in the data.
        assertEquals(2, ((ViewPager) schedule.findViewById(R.id.tournamentViewPager)).getAdapter().getCount());
        assertTrue(texts.contains("Group A") && texts.contains("Group B"));
        assertTrue(texts.contains("Eagles vs Hawks") && texts.contains("Falcons vs Kites"));
        assertTrue(texts.contains("Eagles won 2 - 1") && texts.contains("Kites won 2 - 1"));
        // The parent of that row is Group A's ListView, whose adapter holds 6 entries.
        ListView first = (ListView) StandIn.row(schedule, "Eagles vs Hawks").getParent();
        assertEquals(6, first.getAdapter().getCount());
    }

    @Test
    public void emptyScheduleShowsItsPanelsAndGoBackCloses() throws Exception {
        TeamDetails team = openTeam("Eagles");
        // The team's details were opened before the change, so both of its tabs load after it and
        // must show their empty messages, exactly as written.
        StandIn.set("matches=[]");
        for (String[] tab : new String[][]{{"Schedule", "Schedule to be updated !!"}, {"Results", "Results yet to posted !!"}}) {
            StandIn.click(team, tab[0]);
            assertTrue(tab[0], StandIn.idleUntil(() -> StandIn.texts(team).contains(tab[1])));
        }

        // A schedule screen opened after the change gets no matches, so it shows its nodata panel.
        ScheduleActivityNew schedule = open("Schedule", ScheduleActivityNew.class);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.nodata).getVisibility());
        assertTrue(StandIn.texts(schedule).contains("Schedule to be updated !!"));
        StandIn.click(schedule, "Go back");
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void teamsShowTeamsPerGroupAndStandingsWithFooter() throws Exception {
        TeamActivityNew teams = open("Teams", TeamActivityNew.class);
        List<String> texts = StandIn.texts(teams);
        assertTrue(texts.contains("Group A") && texts.contains("Group B") && texts.contains("Standings"));
        assertTrue(texts.contains("Eagles") && texts.contains("Arjun Mehta") && texts.contains("H 13.8") && texts.contains("M(2)"));
        assertTrue(texts.contains("Kites") && texts.contains("Suresh Babu"));
        showStandings(teams);
        // The standings panel is reached as the parent of the leader-board image, so the texts
        // read below come from that panel only.
        View standings = (View) teams.findViewById(R.id.iv_leaderboard).getParent();
        ListView points = standings.findViewById(R.id.lv_items);
        // Four team rows plus one footer, which the adapter counts as well.
        assertEquals(4 + 1, points.getAdapter().getCount());
        texts = StandIn.texts(standings);
        // The first seven texts of the panel are the top row: team name, then its numbers.
        assertEquals(List.of("Kites", "2", "2", "0", "0", "3", "4"), texts.subList(0, 7));
        assertEquals(1, points.getFooterViewsCount());
        // Position 4 comes after the four team rows, so the adapter returns the footer.
        View footer = points.getAdapter().getView(4, null, points);
        assertTrue(StandIn.texts(footer).get(0).startsWith("P: Played"));
        ImageView board = teams.findViewById(R.id.iv_leaderboard);
        // The board image is loaded asynchronously; a BitmapDrawable means the load has finished.
        assertTrue(StandIn.idleUntil(() -> board.getDrawable() instanceof BitmapDrawable));
    }

    /** Teams screen on its Standings tab, until the leader board image shows. */
    private TeamActivityNew openStandings() throws Exception {
        return showStandings(open("Teams", TeamActivityNew.class));
    }

    /** Turns the teams screen to its Standings tab, until the leader board image shows. */
    private static TeamActivityNew showStandings(TeamActivityNew teams) throws Exception {
        ((ViewPager) teams.findViewById(R.id.tournamentViewPager)).setCurrentItem(2);
        // Item 2 is the Standings tab. Its page is built after the switch, so the wait is for the
        // image view to exist.
        StandIn.idleUntil(() -> teams.findViewById(R.id.iv_leaderboard) != null);
        return teams;
    }

    @Test
    public void leaderBoardImageOpensTheBoardElseToasts() throws Exception {
        TeamActivityNew teams = openStandings();
        teams.findViewById(R.id.iv_leaderboard).performClick();
        WebViewActivity web = StandIn.follow(teams, WebViewActivity.class);
        assertEquals("Leader Board", StandIn.text(web, R.id.tv_title));
        assertEquals("http://app.example/league/leaderboard/web_lb.php",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With an empty leaderboard link, a fresh standings screen makes the image show a toast
        // and start nothing.
        StandIn.set("leaderboard_link=");
        TeamActivityNew noLink = openStandings();
        noLink.findViewById(R.id.iv_leaderboard).performClick();
        assertEquals("Details not found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noLink).getNextStartedActivity());

        // The first screen still has its link, so the only thing that blocks it here is the
        // missing network.
        StandIn.offline();
        teams.findViewById(R.id.iv_leaderboard).performClick();
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(teams).getNextStartedActivity());
    }

    @Test
    public void teamRowOpensTeamDetailsWithPopupAndMembers() throws Exception {
        TeamActivityNew teams = open("Teams", TeamActivityNew.class);
        StandIn.row(teams, "Hawks").performClick();
        TeamDetails details = StandIn.follow(teams, TeamDetails.class);
        Intent intent = details.getIntent();
        // A tap on a team row passes the team's id, name and popup image link as extras, and
        // stores the team's played count in SettingsStore.
        assertEquals("2", intent.getStringExtra("team_id"));
        assertEquals("Hawks", intent.getStringExtra("team_name"));
        assertEquals("http://app.example/league/images/popup_hawks.png", intent.getStringExtra("team_popup_image_link"));
        assertEquals("2", new SettingsStore(teams).getTotalPlayedByTheTeam());

        Dialog popup = null;
        // The popup is picked out from the shown dialogs by its popup_image view, because other
        // dialogs, such as a loading one, may be listed as well; the last match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.popup_image) != null) {
                popup = dialog;
            }
        }
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ImageView image = popup.findViewById(R.id.popup_image);
        assertTrue(StandIn.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable));
        ListView members = details.findViewById(R.id.team_member_listview);
        assertTrue(StandIn.idleUntil(() -> members.getAdapter() != null && members.getChildCount() > 1));
        List<String> texts = StandIn.texts(details);
        assertTrue(texts.contains("Hawks") && texts.contains("M(2)*"));
        // Footer views are subtracted, so only the member rows are counted: seven.
        assertEquals(7, members.getAdapter().getCount() - members.getFooterViewsCount());
        assertTrue(texts.contains("Rajiv Menon") && texts.contains("Ishaan Verma"));
        Dialog shown = popup;
        // The popup closes without any tap, so the test waits until it is no longer showing.
        assertTrue(StandIn.idleUntil(() -> !shown.isShowing()));
    }

    @Test
    public void teamScheduleAndResultsTabsLoadTheirs() throws Exception {
        TeamDetails team = openTeam("Eagles");
        StandIn.click(team, "Schedule");
        ListView schedule = team.findViewById(R.id.team_refree_listview);
        // The schedule tab shows 6 rows and hides the members layout.
        assertTrue(StandIn.idleUntil(() -> schedule.getAdapter() != null && schedule.getChildCount() == 6));
        assertEquals(View.GONE, team.findViewById(R.id.team_members_layout).getVisibility());
        assertTrue(StandIn.texts(team).contains("Upcoming Match"));

        StandIn.click(team, "Results");
        ListView results = team.findViewById(R.id.team_results_listview);
        // The results tab shows two past matches, and the schedule's "Upcoming Match" text is
        // gone.
        assertTrue(StandIn.idleUntil(() -> results.getAdapter() != null && results.getChildCount() == 2));
        List<String> texts = StandIn.texts(team);
        assertTrue(texts.contains("Eagles won 2 - 1") && texts.contains("Eagles won 1 - 2"));
        assertTrue(!texts.contains("Upcoming Match"));
        StandIn.row(team, "Eagles vs Hawks").performClick();
        // A tap on a result row starts ResultDetails with the other team as its team2 extra.
        assertEquals("Hawks", StandIn.nextStarted(team, ResultDetails.class).getStringExtra("team2"));
    }

    @Test
    public void searchNarrowsMembersAsTheFilterDoesKeepingNames() throws Exception {
        TeamDetails team = openTeam("Eagles");
        ListView members = team.findViewById(R.id.team_member_listview);
        EditText search = team.findViewById(R.id.table_member_search_field);
        // The filter matches the member's team name, first letter upper-cased.
        search.setText("hawk");
        // Filtering is asynchronous, so both the adapter count and the laid-out rows must reach
        // the expected number: one member for "hawk", eight for "eag".
        assertTrue(StandIn.idleUntil(() -> members.getAdapter().getCount() == 1 && members.getChildCount() == 1));
        search.setText("eag");
        assertTrue(StandIn.idleUntil(() -> members.getAdapter().getCount() == 8 && members.getChildCount() == 8));
        List<String> texts = StandIn.texts(team);
        // Members that match keep their names and numbers after filtering.
        assertTrue(texts.contains("Arjun Mehta") && texts.contains("Dev Anand Joshi") && texts.contains("19"));
    }

    @Test
    public void memberRowOpensItsDetails() throws Exception {
        TeamDetails team = openTeam("Eagles");
        StandIn.row(team, "Rohan Kapoor").performClick();
        MemberDetailsActivity member = StandIn.follow(team, MemberDetailsActivity.class);
        // The member screen's full list of shown texts, in view-tree order: back label, title,
        // name, team and member id.
        assertEquals(List.of("Back", "Member Details", "Rohan Kapoor", "Eagles", "Member ID: 102"), StandIn.texts(member));
    }
}
