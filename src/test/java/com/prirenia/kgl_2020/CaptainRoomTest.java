package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.golf.SettingsStore;

import com.prirenia.kgl_2020.activity.CaptainLoginActivity;
import com.prirenia.kgl_2020.activity.CaptainRoomActivityNew;
import com.prirenia.kgl_2020.activity.CaptainScheduleActivity;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.MyTeamActivity;
import com.prirenia.kgl_2020.activity.OwnerResultActivity;
import com.prirenia.kgl_2020.activity.OwnersRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptainRoomTest extends AgainstStandIn {

    /**
     * OWNER and ADMIN may enter the room and MEMBER may not. Their stored login skips the OTP
     * screen; the phone 9876543104 is used for the refused OTP login.
     */
    private static final String OWNER = "9876543101", ADMIN = "9876543102", MEMBER = "9876543103";
    /**
     * The six Eagles players, in the order day 1 fills the slots. Day 2 uses the reverse order, so
     * the two days' saved pairs differ.
     */
    private static final String[] PLAYERS = {"Rohan Kapoor", "Vikram Rao", "Sanjay Iyer", "Neha Sharma", "Karan Malhotra", "Dev Anand Joshi"};
    /**
     * Slot index s is game s / 2 + 1, player s % 2 + 1, on whichever card is chosen. For example,
     * slot 2 is Game2's first player, which the empty-slot test relies on.
     */
    private static final int[] SLOTS = {R.id.game_1_team_1_name1, R.id.game_1_team_1_name2, R.id.game_1_team_2_name1,
            R.id.game_1_team_2_name2, R.id.game_1_team_3_name1, R.id.game_1_team_3_name2};

    /** The texts of the rows of list. */
    private static List<String> rows(AdapterView<?> list) {
        // Each row's view is built fresh from the adapter rather than taken from the screen, so
        // rows off screen are included too. A row's texts are joined with newlines.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join("\n", StandIn.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Taps the row of list that shows text. */
    private static void tap(AdapterView<?> list, String text) {
        // The whole row text must match exactly, so a row showing a name plus anything else is not
        // found by the name alone.
        int i = rows(list).indexOf(text);
        assertTrue(text, i >= 0);
        // Clicks with the position as the id, then idles the main looper so any work the click
        // posts has run before the test goes on.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }

    private static MainActivity home(String phone) throws Exception {
        SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
        // A null phone leaves the stored login untouched, so Captain Room leads to the login
        // screen instead of the room.
        if (phone != null) {
            settings.setLoginFlag("true");
            settings.setPlayerPhoneno(phone);
        }
        MainActivity activity = home();
        // Only taps the button; callers follow the screen it starts, or check that none started.
        StandIn.click(activity, "Captain Room");
        return activity;
    }

    private static OwnersRoomActivity room() throws Exception {
        return StandIn.follow(home(OWNER), OwnersRoomActivity.class);
    }

    private static <T extends Activity> T menu(String item, Class<T> type) throws Exception {
        OwnersRoomActivity room = room();
        tap((AdapterView<?>) room.findViewById(R.id.grdMenu), item);
        return StandIn.follow(room, type);
    }

    /** The pairing screen of the team's fixture in row (0, 1: played, Disable; 2: next week, Enable). */
    private static CaptainRoomActivityNew pairing(int row) throws Exception {
        return pairing(menu("Schedule", CaptainScheduleActivity.class), row);
    }

    private static CaptainRoomActivityNew pairing(CaptainScheduleActivity schedule, int row) throws Exception {
        ListView list = schedule.findViewById(R.id.list);
        // The fixture list fills in after the screen opens, so the row click waits for all three
        // rows.
        assertTrue(StandIn.idleUntil(() -> list.getCount() == 3));
        shadowOf(list).performItemClick(row);
        return StandIn.follow(schedule, CaptainRoomActivityNew.class);
    }

    private static TextView slot(Activity pairing, int day, int slot) {
        return pairing.findViewById(day == 1 ? R.id.card_one : R.id.card_two).findViewById(SLOTS[slot]);
    }

    /** Taps a slot and picks name in the popup; returns the names the popup offered. */
    private static List<String> choose(Activity pairing, int day, int slot, String name) throws Exception {
        slot(pairing, day, slot).performClick();
        // The tap is expected to open a dialog holding the player list; its rows are captured
        // before the pick closes it.
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.list);
        List<String> offered = rows(list);
        tap(list, name);
        assertFalse(popup.isShowing());
        return offered;
    }

    private static void save(Activity pairing) {
        pairing.findViewById(R.id.done).performClick();
    }

    /** Logs phone in from the home screen's Captain Room, by phone and the right OTP. */
    private static CaptainLoginActivity otpLogin(String phone) throws Exception {
        CaptainLoginActivity login = StandIn.follow(home(null), CaptainLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        login.findViewById(R.id.login).performClick();
        // Waits until the latest dialog is the one holding the OTP field.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvotpnumber) != null));
        AlertDialog otp = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.tvotpnumber)).setText(new SettingsStore(login).getOtp());
        otp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }

    @Test
    public void captainLogsInByPhoneAndOtpIntoTheOwnersRoom() throws Exception {
        CaptainLoginActivity login = otpLogin(OWNER);
        // The owner lands in the room showing the team, the login screen closes, and the stored
        // flag now marks the user as logged in.
        assertTrue(StandIn.texts(StandIn.follow(login, OwnersRoomActivity.class)).contains("Eagles"));
        assertTrue(login.isFinishing());
        assertEquals("true", new SettingsStore(login).getLoginFlag());
    }

    @Test
    public void playerPassingTheCaptainsOtpSeesTheMessageNotTheRoom() throws Exception {
        CaptainLoginActivity login = otpLogin("9876543104");
        // The OTP itself passes, but this phone is neither owner nor admin, so no screen starts
        // and the login screen still closes.
        assertEquals("The captain room is open to team owners and admins only.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggedInOnlyOwnersAndAdminsEnterTheRoomWhichShowsTheTeamAndItsMenu() throws Exception {
        OwnersRoomActivity room = room();
        List<String> texts = StandIn.texts(room);
        assertTrue(texts.toString(), texts.containsAll(List.of("Eagles", "My team", "Schedule", "Results")));
        ImageView image = room.findViewById(R.id.imgTeam);
        // The team image loads after the room opens, so the test waits for a bitmap.
        assertTrue(StandIn.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable));
        StandIn.follow(home(ADMIN), OwnersRoomActivity.class);
        // A member who is already logged in is turned back at the home screen with a toast, not
        // taken to the login screen.
        MainActivity home = home(MEMBER);
        assertTrue(StandIn.idleUntil(() -> "The captain room is open to team owners and admins only.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myTeamShowsTheCaptainsTeam() throws Exception {
        MyTeamActivity team = menu("My team", MyTeamActivity.class);
        assertTrue(StandIn.idleUntil(() -> StandIn.texts(team).containsAll(List.of(PLAYERS))));
        assertTrue(StandIn.texts(team).containsAll(List.of("Eagles", "Arjun Mehta")));
    }

    @Test
    public void resultsShowTheTeamsResultsElseTheEmptyPanel() throws Exception {
        OwnerResultActivity results = menu("Results", OwnerResultActivity.class);
        ListView list = results.findViewById(R.id.lvSchedules);
        assertTrue(StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals(View.GONE, results.findViewById(R.id.loBlankData).getVisibility());

        StandIn.set("matches=[]");
        OwnerResultActivity none = menu("Results", OwnerResultActivity.class);
        assertTrue(StandIn.idleUntil(() -> none.findViewById(R.id.loBlankData).getVisibility() == View.VISIBLE));
        assertTrue(StandIn.texts(none).contains("Results yet to posted !!"));
    }

    @Test
    public void scheduleRowOpensPairingWithEveryExtraItReads() throws Exception {
        CaptainScheduleActivity schedule = menu("Schedule", CaptainScheduleActivity.class);
        ListView list = schedule.findViewById(R.id.list);
        assertTrue(StandIn.idleUntil(() -> list.getCount() == 3));
        shadowOf(list).performItemClick(2);
        CaptainRoomActivityNew pairing = StandIn.follow(schedule, CaptainRoomActivityNew.class);
        Intent intent = pairing.getIntent();
        // Nine fixed keys plus four per game for three games: 21 extras the pairing screen reads,
        // each checked to be present.
        List<String> keys = new ArrayList<>(List.of("day1_match_id", "day2_match_id", "team_id", "participants_list", "editableFieldStatus",
                "day1_match_team_text", "day1_match_date_text", "day2_match_team_text", "day2_match_date_text"));
        for (int g = 1; g <= 3; g++) {
            keys.addAll(List.of("game_" + g + "_title_day_1", "day_two_game_" + g + "_title",
                    "game_" + g + "_participents_day_1", "game_" + g + "_participents_day_2"));
        }
        for (String key : keys) {
            assertTrue(key, intent.hasExtra(key));
        }
        // Row 2 is next week's fixture, so it is editable. Its two day texts name the teams in
        // opposite orders.
        assertEquals("Enable", intent.getStringExtra("editableFieldStatus"));
        assertTrue(StandIn.texts(pairing).containsAll(List.of("Eagles vs Hawks", "Hawks vs Eagles")));
    }

    @Test
    public void captainPairsBothDaysSavesAndSeesThePairsAgain() throws Exception {
        OwnersRoomActivity room = room();
        tap((AdapterView<?>) room.findViewById(R.id.grdMenu), "Schedule");
        // Rebuilds the schedule screen from the intent the room started, so this test controls its
        // lifecycle and can later stop and restart it.
        ActivityController<CaptainScheduleActivity> schedule = Robolectric.buildActivity(CaptainScheduleActivity.class,
                StandIn.nextStarted(room, CaptainScheduleActivity.class)).setup();
        CaptainRoomActivityNew pairing = pairing(schedule.get(), 2);
        for (int day = 1; day <= 2; day++) {
            List<String> picked = new ArrayList<>();
            for (int s = 0; s < 6; s++) {
                // Day 1 fills slots 0 to 5 with PLAYERS in order, and day 2 fills them with
                // PLAYERS reversed.
                String name = PLAYERS[day == 1 ? s : 5 - s];
                List<String> offered = choose(pairing, day, s, name);
                // Each popup offers one row more than the players still free that day: 7 at s = 0,
                // down to 2 at s = 5.
                assertEquals(PLAYERS.length - s + 1, offered.size());
                // Players already picked that day are not offered again. The list of picks
                // restarts for day 2, so day 2 may reuse them.
                assertTrue(Collections.disjoint(offered, picked));
                picked.add(name);
            }
        }
        save(pairing);
        assertTrue(StandIn.idleUntil(pairing::isFinishing));
        assertEquals("Successfully saved players.", ShadowToast.getTextOfLatestToast());

        ListView list = schedule.get().findViewById(R.id.list);
        ListAdapter before = list.getAdapter();
        // Driving the schedule through stop and restart makes it fetch again; a new adapter shows
        // the reload happened.
        schedule.pause().stop().restart().start().resume();
        assertTrue(StandIn.idleUntil(() -> list.getAdapter() != before));
        CaptainRoomActivityNew again = pairing(schedule.get(), 2);
        for (int s = 0; s < 6; s++) {
            // The reopened pairing shows the saved names in the same slots, day 1 in order and day
            // 2 reversed.
            assertEquals(PLAYERS[s], slot(again, 1, s).getText().toString());
            assertEquals(PLAYERS[5 - s], slot(again, 2, s).getText().toString());
        }
    }

    @Test
    public void saveNamesTheFirstEmptySlot() throws Exception {
        CaptainRoomActivityNew pairing = pairing(2);
        choose(pairing, 1, 0, PLAYERS[0]);
        choose(pairing, 1, 1, PLAYERS[1]);
        // Slot 3 is filled but slot 2, Game2's first player, is left empty. The message names that
        // first empty slot, ahead of the empty slots 4 and 5 and all of day 2.
        choose(pairing, 1, 3, PLAYERS[2]);
        save(pairing);
        assertEquals("Please choose first player from Game2", ShadowToast.getTextOfLatestToast());
        assertFalse(pairing.isFinishing());
    }

    @Test
    public void refusedSaveShowsTheServersMessage() throws Exception {
        CaptainRoomActivityNew pairing = pairing(2);
        for (int day = 1; day <= 2; day++) {
            for (int s = 0; s < 6; s++) {
                choose(pairing, day, s, PLAYERS[s]);
            }
        }
        StandIn.set("teams=[]");
        save(pairing);
        assertTrue(StandIn.idleUntil(() -> "Unknown team 1".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pairing.isFinishing());
    }

    @Test
    public void backAsksFirstUnlessThePairingIsReadOnly() throws Exception {
        CaptainRoomActivityNew played = pairing(0);
        // A played fixture (row 0) is read-only: there is no save button, tapping a slot opens no
        // dialog, and back closes the screen at once.
        assertEquals(View.GONE, played.findViewById(R.id.done).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        slot(played, 1, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        played.onBackPressed();
        assertTrue(played.isFinishing());

        CaptainRoomActivityNew open = pairing(2);
        open.onBackPressed();
        // An editable pairing asks before leaving: the negative button keeps it open, and the
        // positive one finishes it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(open.isFinishing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(open.isFinishing());
        open.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(open.isFinishing());
    }
}
