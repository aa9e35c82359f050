/*
 * Robolectric tests of the hole-by-hole score card screen, started by an Intent with page, match
 * and game extras after the logged-in player's settings are stored. loggedInPlayer runs before
 * every test, so a test can overwrite a stored value, such as the game or the selected hole,
 * before it calls open. open then waits until the pager holds all 18 hole pages loaded from the
 * server started by StandIn. The helpers page, cell and log read what is shown, and the asserted
 * points, names and results all come from that server's data.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.golf.AppUtils;
import app.golf.SettingsStore;
import app.roster.ScorePagerAdapter;

import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.ShowChartActivity;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The score card of player 9876543104 (Sanjay Iyer, Eagles), as his list of games opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest extends AgainstStandIn {

    /**
     * The four player rows of a hole page: the player's own side first, then the two opponents.
     * The index here is the row argument of cell and matches the order of POINTS.
     */
    private static final int[] ROWS = {R.id.my_player_1, R.id.my_player_2, R.id.opponent_player_1, R.id.opponent_player_2};
    /** Points of holes 1-12 of today's match 5, game 2 (Sanjay, Dev; Siddharth, Aditya), worked out from stubs/league.json. */
    private static final String[] POINTS = {"0 0 0 0.5 0.5 0 0 1 0.5 0 0 0", "1 0 0 1 0.5 0.5 0 0 0 0 1 0.5",
            "0 0.5 1 0 0 0.5 1 0 0.5 1 0 0.5", "0 1 0 0 0.5 0.5 0.5 0 0.5 0.5 0 0.5"};

    /**
     * Robolectric's application context, used for the settings store, the intents and the shadow
     * that records popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned before every test, so values a test stores through it are seen only by activities
     * that test opens afterwards.
     */
    private SettingsStore prefs;

    @Before
    public void loggedInPlayer() throws Exception {
        prefs = new SettingsStore(app); // what the player login stores
        prefs.setTeamId("1");
        prefs.setPlayerMemberId("104");
        prefs.setMatchId("5");
        // A card opened with empty match and game extras loads this stored game;
        // withoutListExtrasTheStoredGameIsLoaded changes it to game3 to tell the two sources
        // apart.
        prefs.setGameId("game2");
        prefs.setUserSelectMode("DISABLED");
    }

    /** Opens the card as the player's list of games does (page "Adapter") or with another page source. */
    private NewPlayersRoomActivity open(String page, String matchId, String gameId) throws Exception {
        // Empty match and game extras make the activity fall back to the stored ids, as the
        // "Notification" test shows.
        Intent intent = new Intent(app, NewPlayersRoomActivity.class).putExtra("page", page)
                .putExtra("game_id", gameId).putExtra("match_id", matchId);
        // setup() runs the activity through create, start and resume, so its load request has
        // begun before the wait below.
        NewPlayersRoomActivity activity = Robolectric.buildActivity(NewPlayersRoomActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.score_pager);
        // Pages arrive asynchronously, so the main looper is idled until the adapter exists with
        // 18 pages; the assert fails the test when that does not happen in time.
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 18));
        return activity;
    }

    private static ViewPager pager(NewPlayersRoomActivity activity) {
        return activity.findViewById(R.id.score_pager);
    }

    /** The shown page of the given index. */
    private static View page(NewPlayersRoomActivity activity, int index) {
        // Without smooth scrolling the pager switches at once, and idling the looper lets it lay
        // out the chosen page so that its view exists when it is read below.
        pager(activity).setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        return ((ScorePagerAdapter) pager(activity).getAdapter()).getItem(index).getView();
    }

    private static String cell(View page, int row, int id) {
        // row must be 0 to 3, because it indexes ROWS; id names a TextView inside that player row.
        return StandIn.text(page.findViewById(ROWS[row]), id);
    }

    private static List<String> log(NewPlayersRoomActivity activity) {
        // Tapping the last-update label opens the update log as a list dialog, which is taken to
        // be the newest dialog shown, so no other dialog may open in between.
        activity.findViewById(R.id.last_update_label).performClick();
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> out = new ArrayList<>();
        // Entries are copied in adapter order, so entry 0 is hole 1 and entry 11 is hole 12.
        for (int i = 0; i < items.getCount(); i++) {
            out.add(items.getItem(i).toString());
        }
        return out;
    }

    @Test
    public void cardShowsEighteenHolesWithTheirPointsAndTheResult() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // Every one of the 18 pages is checked. Holes 1 to 12 show each row's points from POINTS,
        // and later holes show an empty cell. For example, row 1 on hole 4 expects
        // POINTS[1].split(" ")[3], which is "1".
        for (int hole = 0; hole < 18; hole++) {
            View page = page(activity, hole);
            assertEquals("Hole " + (hole + 1), StandIn.text(page, R.id.hole_title));
            for (int row = 0; row < 4; row++) {
                assertEquals("hole " + (hole + 1), hole < 12 ? POINTS[row].split(" ")[hole] : "", cell(page, row, R.id.player_points));
            }
        }
        View first = page(activity, 0);
        // This is every non-empty shown text of hole 1's page in view-tree order, so adding,
        // hiding or moving a view on the page changes this list. The only point of hole 1 went to
        // the own side's second player, and that side shows "1 UP" while the other shows "1 DN".
        assertEquals(List.of("Hole 1", "Par 4", "Stroke 7", "Completed", "Eagles", "1 UP", "Sanjay Iyer", "\u25CF", "Net 5", "0",
                "Dev Anand Joshi", "\u25CF", "Net 2", "1", "Hawks", "1 DN", "Siddharth Bose", "\u25CF", "Net 4", "0",
                "Aditya Nair", "\u25CF", "Net 3", "0"), StandIn.texts(first));
        View third = page(activity, 2);
        // On hole 3 the own side's first player shows no stroke marker, while the first opponent
        // shows one.
        assertEquals("", cell(third, 0, R.id.player_stroke));
        assertEquals("\u25CF", cell(third, 2, R.id.player_stroke));
        // Hole 13 is the first hole after the last scored one, so it shows "In play" and an empty
        // side status.
        View thirteenth = page(activity, 12);
        assertEquals("In play", StandIn.text(thirteenth, R.id.pace_text));
        assertEquals("", StandIn.text(thirteenth, R.id.my_team_status));

        // The result line and the last-update label both follow the last scored hole, 12.
        assertEquals("All square thru 12", StandIn.text(activity, R.id.result_line_1));
        assertEquals("Eagles: Sanjay Iyer & Dev Anand Joshi", StandIn.text(activity, R.id.result_line_2));
        assertEquals("Hawks: Siddharth Bose & Aditya Nair", StandIn.text(activity, R.id.result_line_3));
        TextView lastUpdate = activity.findViewById(R.id.last_update_label);
        assertEquals(View.VISIBLE, lastUpdate.getVisibility());
        assertEquals("Last update: hole 12", lastUpdate.getText().toString());
        List<String> log = log(activity);
        // Each log entry gives both sides' net scores for one hole.
        assertEquals("Hole 1 (net): Eagles 5/2, Hawks 4/3", log.get(0));
        assertEquals("Hole 12 (net): Eagles 5/4, Hawks 4/4", log.get(11));
    }

    @Test
    public void withoutListExtrasTheStoredGameIsLoaded() throws Exception {
        // Only the stored game changes. The extras are empty and the page is "Notification", so
        // the result shown can only come from stored match 5 with game3.
        prefs.setGameId("game3");
        NewPlayersRoomActivity activity = open("Notification", "", "");
        assertEquals("Hawks 2 UP thru 5", StandIn.text(activity, R.id.result_line_1));
        assertEquals("Eagles: Rohan Kapoor & Neha Sharma", StandIn.text(activity, R.id.result_line_2));
    }

    @Test
    public void holeButtonOpensTheGridAndAHoleJumpsToItsPage() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // The team button opens a popup grid of the 18 holes instead of another screen.
        activity.findViewById(R.id.team_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.image_grid_recycler_view);
        assertEquals(18, grid.getAdapter().getCount());
        // Grid position 13 is labelled "14": labels are 1-based, while grid positions and pager
        // items are 0-based.
        View cell = grid.getAdapter().getView(13, null, grid);
        assertEquals("14", StandIn.text(cell, R.id.hole_no));
        // A click on a hole cell moves the pager to that same index, retitles the header label and
        // dismisses the popup.
        grid.performItemClick(cell, 13, 13);
        assertEquals(13, pager(activity).getCurrentItem());
        assertEquals("Hole 14", StandIn.text(activity, R.id.our_team_name_label));
        assertFalse(popup.isShowing());
    }

    @Test
    public void previousAndNextMoveOnePage() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        View next = activity.findViewById(R.id.next_btn);
        View previous = activity.findViewById(R.id.previous_btn);
        // Two clicks on next from page 0 reach page 2. Of the three clicks on previous that
        // follow, the last is made on page 0 and leaves it there, with no wrap to the end.
        next.performClick();
        next.performClick();
        assertEquals(2, pager(activity).getCurrentItem());
        previous.performClick();
        assertEquals(1, pager(activity).getCurrentItem());
        previous.performClick();
        previous.performClick();
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void backNineTabJumpsToHoleTen() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // The tab is found by its shown text. Item 9 is hole 10, the first page of the back nine.
        StandIn.click(activity, "Holes 10-18");
        assertEquals(9, pager(activity).getCurrentItem());
        ShadowLooper.idleMainLooper();
        assertEquals("Hole 10", StandIn.text(page(activity, 9), R.id.hole_title));
        // The selected back-nine tab is marked by the theme colour as its container's background.
        assertEquals(Color.parseColor(AppUtils.themeColor),
                ((ColorDrawable) activity.findViewById(R.id.tam2_container).getBackground()).getColor());
    }

    @Test
    public void gameButtonsOpenTheirScoreCardAndTheActiveGameIsMarked() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // The active game, game2 from the extras, is the only button with white text.
        TextView[] buttons = {activity.findViewById(R.id.game_1_btn), activity.findViewById(R.id.game_2_btn), activity.findViewById(R.id.game_3_btn)};
        assertEquals(Color.WHITE, buttons[1].getCurrentTextColor());
        assertTrue(buttons[0].getCurrentTextColor() != Color.WHITE && buttons[2].getCurrentTextColor() != Color.WHITE);
        Intent intent = null;
        // Each game button starts ShowChartActivity with a score card link for match 5 and that
        // game. intent keeps the last one, game 3, for the checks after the loop.
        for (int game = 1; game <= 3; game++) {
            StandIn.click(activity, "Game " + game);
            intent = StandIn.nextStarted(activity, ShowChartActivity.class);
            assertEquals("http://golf.example/CGPL2024/scorecard/score_card.php?match_id=5&game_id=game" + game, intent.getStringExtra("Web_link"));
        }
        // Building the chart from that intent shows that it loads Web_link unchanged into its
        // WebView.
        ShowChartActivity chart = Robolectric.buildActivity(ShowChartActivity.class, intent).setup().get();
        assertEquals("Score Card", StandIn.text(chart, R.id.tv_title));
        assertEquals(intent.getStringExtra("Web_link"), shadowOf((WebView) chart.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void submitReloadsTheShownGameAndReturnsToTheHole() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "3", "game1"); // an earlier game, Eagles the second team
        // The card is moved to hole 8 (index 7) first, to check that the reload returns to that
        // hole instead of hole 1.
        page(activity, 7);
        PagerAdapter before = pager(activity).getAdapter();
        activity.findViewById(R.id.submit_btn).performClick();
        // Submit replaces the adapter instead of refreshing it, so a different adapter instance
        // means the reload is done.
        assertTrue(StandIn.idleUntil(() -> pager(activity).getAdapter() != before));
        assertEquals(7, pager(activity).getCurrentItem());
        assertEquals("Hole 8", StandIn.text(page(activity, 7), R.id.hole_title));
        assertEquals("Eagles won 2 UP", StandIn.text(activity, R.id.result_line_1));
        assertEquals("Eagles: Vikram Rao & Sanjay Iyer", StandIn.text(activity, R.id.result_line_2));
    }

    @Test
    public void iAmWaitingSendsTheShownHoleAndTheNoteJoinsTheLog() throws Exception {
        prefs.setSelectedHoleNo(7); // left by an earlier visit
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        StandIn.click(activity, "I am waiting");
        // Although 7 is stored as the selected hole, the first note names hole 1, the page shown.
        // The note count depends on the server's data, so only its digits are matched.
        assertTrue(StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .matches("Noted: Sanjay Iyer is waiting at hole 1 of Game 2 \\(\\d+ waiting notes in this game\\)"));
        // Two clicks on next move the card to hole 3, and the second note must name that hole.
        activity.findViewById(R.id.next_btn).performClick();
        activity.findViewById(R.id.next_btn).performClick();
        StandIn.click(activity, "I am waiting");
        assertTrue(StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("at hole 3 ")));

        PagerAdapter before = pager(activity).getAdapter();
        // Notes reach the log only with a reload, after which the last log entry is the waiting
        // line for hole 3.
        activity.findViewById(R.id.submit_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> pager(activity).getAdapter() != before));
        List<String> log = log(activity);
        assertTrue(log.get(log.size() - 1).endsWith(" Sanjay Iyer is waiting at hole 3"));
    }

    @Test
    public void pinPositionOpensThePinPage() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // The button starts WebViewActivity with the title "Pin Position" and the pin page URL.
        StandIn.click(activity, "Pin Position");
        WebViewActivity web = StandIn.follow(activity, WebViewActivity.class);
        assertEquals("Pin Position", StandIn.text(web, R.id.tv_title));
        assertEquals("http://golf.example/CGPL2024/pin_statement.php/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void failedLoadWithoutNetworkSaysSoAndKeepsThePages() throws Exception {
        NewPlayersRoomActivity activity = open("Adapter", "5", "game2");
        // Hole 5 (index 4) is shown first, so the test can check that a failed reload keeps the
        // position.
        page(activity, 4);
        PagerAdapter before = pager(activity).getAdapter();
        StandIn.offline();
        activity.findViewById(R.id.submit_btn).performClick();
        // A single idle is enough here, because with no network no request is waited for.
        ShadowLooper.idleMainLooper();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The same adapter instance is still in place with its 18 pages, and the pager is still on
        // index 4.
        assertSame(before, pager(activity).getAdapter());
        assertEquals(18, before.getCount());
        assertEquals(4, pager(activity).getCurrentItem());
    }
}
