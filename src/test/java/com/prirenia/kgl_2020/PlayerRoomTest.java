/*
 * Follows the Player Room button through OTP login into the player's room and schedule. Login
 * tests type a phone number into PlayerloginActivity, tap Get OTP, wait for the OTP dialog, and
 * read the expected code back from SettingsStore. press fills in the code, clicks a dialog button
 * and idles the looper so its effects have run. room skips login by writing the login flag and
 * phone into SettingsStore before opening, so the home button leads straight to MatchInfoActivity.
 * schedule taps My Schedule from there and waits for either a list adapter or the blank panel.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.golf.SettingsStore;

import com.prirenia.kgl_2020.activity.MatchInfoActivity;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.PlayerScheduleActivity;
import com.prirenia.kgl_2020.activity.PlayerloginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayerRoomTest extends AgainstStandIn {

    /**
     * Tests treat this number as registered with the league, while other ten-digit numbers get the
     * server's not-registered message.
     */
    static final String PLAYER = "9876543104";

    private PlayerloginActivity loginScreen() throws Exception {
        return openFromHome("Player Room", PlayerloginActivity.class);
    }

    private void askOtp(PlayerloginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        StandIn.click(login, "Get OTP");
    }

    /** Waits for an OTP dialog other than the one given. */
    private AlertDialog otpDialog(Dialog before) throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. Comparing
        // against before lets a wait skip a dialog already handled, because each re-shown OTP
        // prompt is a new dialog object.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button, String otp) {
        // A null otp leaves the field untouched, for buttons such as resend that need no code
        // typed.
        if (otp != null) {
            ((EditText) dialog.findViewById(R.id.tvotpnumber)).setText(otp);
        }
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The player's room as a player already logged in reaches it from the home screen. */
    private MatchInfoActivity room() throws Exception {
        // The application context is used because no activity exists yet. The flag and phone must
        // be stored before openFromHome so the home button routes to the room rather than the
        // login screen.
        SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
        settings.setLoginFlagPlayer("true");
        settings.setPlayerPhoneno(PLAYER);
        return openFromHome("Player Room", MatchInfoActivity.class);
    }

    private PlayerScheduleActivity schedule(MatchInfoActivity room) throws Exception {
        StandIn.click(room, "My Schedule");
        PlayerScheduleActivity schedule = StandIn.follow(room, PlayerScheduleActivity.class);
        ListView list = schedule.findViewById(R.id.lvSchedulesPlayer);
        // Either outcome ends the wait. The result is not asserted, so callers check which one
        // appeared.
        StandIn.idleUntil(() -> list.getAdapter() != null
                || schedule.findViewById(R.id.loBlankData).getVisibility() == View.VISIBLE);
        return schedule;
    }

    @Test
    public void newPlayerLogsInWithTheOtpAndSeesTheirGames() throws Exception {
        PlayerloginActivity login = loginScreen();
        askOtp(login, PLAYER);
        AlertDialog dialog = otpDialog(null);
        SettingsStore settings = new SettingsStore(login);
        // The correct code is read from SettingsStore after the request, so the test never
        // hard-codes it.
        press(dialog, DialogInterface.BUTTON_POSITIVE, settings.getOtp());

        assertEquals("true", settings.getLoginFlagPlayer());
        assertEquals(PLAYER, settings.getPlayerPhoneno());
        // A successful login finishes the login screen and starts the room. Its extras say the
        // player has a match today and that both teams' participants are set.
        assertTrue(login.isFinishing());
        MatchInfoActivity room = StandIn.follow(login, MatchInfoActivity.class);
        Intent intent = room.getIntent();
        assertTrue(intent.getBooleanExtra("today_match_status", false));
        assertEquals("YES", intent.getStringExtra("both_team_participant_set"));

        // The room's texts arrive after it starts, so the test waits for the opponents line before
        // reading the rest.
        assertTrue(StandIn.idleUntil(() -> StandIn.texts(room).contains("Against: Siddharth Bose & Aditya Nair")));
        List<String> texts = StandIn.texts(room);
        assertTrue(texts.contains("Sanjay Iyer"));
        assertTrue(texts.contains("You are playing today."));
        assertTrue(texts.contains("With: Rohan Kapoor"));
        assertTrue(texts.contains("All square thru 12"));
        // The games list holds four entries for this player.
        assertEquals(4, ((RecyclerView) room.findViewById(R.id.recycler_matches)).getAdapter().getItemCount());
    }

    @Test
    public void phoneOfNotTenDigitsIsRefusedAndAnUnknownOneGetsTheServersMessage() throws Exception {
        PlayerloginActivity login = loginScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        // A five-digit number is refused before any request: a toast appears, and no new dialog
        // shows, checked by the latest dialog being unchanged.
        askOtp(login, "98765");
        assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        askOtp(login, "9000000000");
        // The second toast carries the server's message. By then the latest dialog is the progress
        // dialog, and it has already been dismissed.
        assertTrue(StandIn.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("The mobile number 9000000000 is not registered with the league.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortOrWrongOtpAsksAgainAndResendLogsInAgain() throws Exception {
        PlayerloginActivity login = loginScreen();
        askOtp(login, PLAYER);
        SettingsStore settings = new SettingsStore(login);
        String otp = settings.getOtp();
        // This picks a four-digit code that always differs from the real one. For example, if the
        // real code is 1111 the wrong one is 2222; otherwise it is 1111.
        String wrong = otp.equals("1111") ? "2222" : "1111";

        AlertDialog dialog = otpDialog(null);
        // Two digits fail the length check. After each failure a fresh OTP dialog appears, so the
        // next wait passes over the old one.
        press(dialog, DialogInterface.BUTTON_POSITIVE, "12");
        assertEquals("Please enter 4 digit OTP", ShadowToast.getTextOfLatestToast());
        dialog = otpDialog(dialog);
        press(dialog, DialogInterface.BUTTON_POSITIVE, wrong);
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        dialog = otpDialog(dialog);
        // After both failures the login flag is still the empty string and no activity has
        // started.
        assertEquals("", settings.getLoginFlagPlayer());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The stored code is cleared first so the test can see that resend stored a new four-digit
        // code, which then logs in.
        settings.setOtp("");
        press(dialog, DialogInterface.BUTTON_NEGATIVE, null);
        dialog = otpDialog(dialog);
        assertEquals(4, settings.getOtp().length());
        press(dialog, DialogInterface.BUTTON_POSITIVE, settings.getOtp());
        StandIn.nextStarted(login, MatchInfoActivity.class);
    }

    @Test
    public void loggedInPlayerRoomLogsInAgainAndAGameRowOpensItsScoreCard() throws Exception {
        // The extras show the stored login was used on entry: the today and participants flags,
        // and a score-card link for match 5, game2.
        MatchInfoActivity room = room();
        Intent intent = room.getIntent();
        assertTrue(intent.getBooleanExtra("today_match_status", false));
        assertEquals("YES", intent.getStringExtra("both_team_participant_set"));
        assertEquals("http://golf.example/CGPL2024/scorecard/score_card.php?match_id=5&game_id=game2",
                intent.getStringExtra("score_update_weblink"));

        RecyclerView games = room.findViewById(R.id.recycler_matches);
        // This waits until at least three rows are laid out so child 2 exists to click. The
        // adapter holds four entries either way.
        assertTrue(StandIn.idleUntil(() -> games.getChildCount() > 2));
        assertEquals(4, games.getAdapter().getItemCount());
        assertTrue(StandIn.texts(room).contains("Score update"));
        // Row 2 is the game2 entry. Clicking it opens NewPlayersRoomActivity with page Adapter,
        // game id game2 and match id 5.
        games.getChildAt(2).performClick();
        Intent card = StandIn.nextStarted(room, NewPlayersRoomActivity.class);
        assertEquals("Adapter", card.getStringExtra("page"));
        assertEquals("game2", card.getStringExtra("game_id"));
        assertEquals("5", card.getStringExtra("match_id"));
    }

    @Test
    public void scheduleListsTheTeamsMatches() throws Exception {
        PlayerScheduleActivity schedule = schedule(room());
        ListView list = schedule.findViewById(R.id.lvSchedulesPlayer);
        // The team's schedule holds six matches, and the blank panel stays hidden.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(View.GONE, schedule.findViewById(R.id.loBlankData).getVisibility());
        List<String> texts = StandIn.texts(schedule);
        assertTrue(texts.contains("My Schedule"));
        assertTrue(texts.contains("Eagles won 2 - 1"));
        assertTrue(texts.contains("Upcoming Match"));
    }

    @Test
    public void emptyScheduleShowsThePanelWhoseButtonCloses() throws Exception {
        MatchInfoActivity room = room();
        // This is set after the room is open, so only the schedule load sees no matches.
        StandIn.set("matches=[]");
        PlayerScheduleActivity schedule = schedule(room);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.loBlankData).getVisibility());
        assertTrue(StandIn.texts(schedule).contains("Schedule to be updated !!"));
        // The blank panel's Go back button finishes the schedule screen.
        StandIn.click(schedule, "Go back");
        assertTrue(schedule.isFinishing());
    }
}
