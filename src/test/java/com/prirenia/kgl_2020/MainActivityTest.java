/*
 * Exercises the home screen under Robolectric. start opens it through home and waits until the
 * live-score area settles into pager cards, the empty view or the web view. Each test then reads
 * texts, taps buttons by label through StandIn.click, and checks the dialogs, toasts and started
 * intents that follow. StandIn.set changes made before start shape what the screen loads, such as
 * a higher app version, no matches or the web live-score mode. Started activities are read from
 * the shadow activity's queue, so "nothing opened" means that queue is empty after a tap.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.golf.AppUtils;
import app.golf.SettingsStore;

import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AgainstStandIn {

    private MainActivity start() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The idleUntil result is not asserted, so start returns even if none of the three states
        // appears. Tests that need a particular state assert it themselves.
        StandIn.idleUntil(() -> pager.getAdapter().getCount() > 0
                || activity.findViewById(R.id.noLiveScoreView).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.liveScoreWebView).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void homeScreenShowsItsMenuAndVersion() throws Exception {
        List<String> texts = StandIn.texts(start());
        for (String button : new String[]{"Player Room", "Captain Room", "Schedule", "Results", "Teams",
                "Leader Board", "Committee", "Sponsors", "Notifications", "About", "Logout"}) {
            assertTrue(button, texts.contains(button));
        }
        // The version label is fixed text, and the update checks below compare the server's
        // current version against it.
        assertTrue(texts.contains("Version 1.2"));
    }

    @Test
    public void updateCheckAsksOnlyForANewerVersion() throws Exception {
        // With the default data no AlertDialog appears. This is the baseline before the two update
        // offers.
        start();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // A higher current version marked not mandatory should bring up a cancelable dialog whose
        // negative button reads No.
        StandIn.set("app_version.current=1.3&app_version.mandatory=No");
        MainActivity activity = start();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals("No", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after the click so any work queued on the main thread has run before
        // the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.prirenia.kgl_2020", store.getDataString());

        // 1.10 is newer than 1.2.
        StandIn.set("app_version.current=1.10&app_version.mandatory=Yes");
        start();
        // Each start builds a new home screen, so the optional dialog from the earlier one can
        // still be the latest. The wait excludes it by identity.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != optional);
        AlertDialog mandatory = (AlertDialog) ShadowDialog.getLatestDialog();
        // A mandatory update cannot be cancelled and offers only Ok. The negative button still
        // exists but is hidden.
        assertFalse(shadowOf(mandatory).isCancelable());
        assertEquals("Ok", mandatory.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void bannerAndLeaderboardImagesAreLoaded() throws Exception {
        MainActivity activity = start();
        ImageView banner = activity.findViewById(R.id.banner_image);
        ImageView leaderboard = activity.findViewById(R.id.lb_imath);
        // The images count as loaded only once both drawables are bitmaps. The assertion fails if
        // either never arrives within the wait.
        assertTrue(StandIn.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable
                && leaderboard.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void liveScoreShowsOneCardAndDotPerMatch() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        LinearLayout dots = activity.findViewById(R.id.dotsLayout);
        // The default data holds two matches, giving two pager pages and two indicator dots.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(StandIn.texts(activity).contains("Live: Eagles 1 - 0 Hawks"));
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        // After moving to page 1, only dot 1 carries the indicator colour, read as the first
        // colour of its GradientDrawable background. Dot 0 must show a different colour.
        int marked = activity.getResources().getColor(R.color.indicator_color);
        assertEquals(marked, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColors()[0]);
        assertFalse(marked == ((GradientDrawable) dots.getChildAt(0).getBackground()).getColors()[0]);
    }

    @Test
    public void liveScoreWithoutMatchesShowsTheEmptyViewAndRefreshReloads() throws Exception {
        // With no matches, start settles on the empty live-score view instead of pager cards.
        StandIn.set("matches=[]");
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noLiveScoreView).getVisibility());
        // reload=1 is set before the Refresh tap. The test then expects the reload to bring back
        // two pages and hide the empty view.
        StandIn.set("reload=1");
        StandIn.click(activity, "Refresh");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter().getCount() == 2));
        assertEquals(View.GONE, activity.findViewById(R.id.noLiveScoreView).getVisibility());
    }

    @Test
    public void liveScoreWebViewOpensTappedLinksTitledLiveScore() throws Exception {
        // Web mode hides the native card layout and loads the live-score page into the WebView.
        StandIn.set("live_score_view=WEBVIEW");
        MainActivity activity = start();
        WebView web = activity.findViewById(R.id.liveScoreWebView);
        assertEquals(View.GONE, activity.findViewById(R.id.nativeLayout).getVisibility());
        assertEquals("http://app.example/league/live_score.php", shadowOf(web).getLastLoadedUrl());
        // Calling the client's shouldOverrideUrlLoading directly acts as a tap on a link in the
        // page. It must start WebViewActivity and leave AppUtils.appName set to the live-score
        // title.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/league/web_lb.php");
        StandIn.nextStarted(activity, WebViewActivity.class);
        assertEquals("Live Score", AppUtils.appName);
    }

    @Test
    public void webPagesOpenInWebViewUnderTheirTitle() throws Exception {
        MainActivity activity = start();
        // Each pair is a button label and a page name that the loaded address must contain. The
        // opened screen's title must equal the label.
        String[][] pages = {{"About", "about.php"}, {"Stars", "statistic.php"}, {"Conditions of Play", "copd_new.php"},
                {"Leader Board", "web_lb.php"}, {"Play Along", "play_along.php"}};
        for (String[] page : pages) {
            StandIn.click(activity, page[0]);
            // follow turns the started intent into a running WebViewActivity. Each one is checked
            // before the next button is tapped on the same home screen.
            WebViewActivity web = StandIn.follow(activity, WebViewActivity.class);
            assertEquals(page[0], StandIn.text(web, R.id.tv_title));
            assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().contains(page[1]));
        }
    }

    @Test
    public void withoutNetworkButtonsSaySoAndOpenNothing() throws Exception {
        MainActivity activity = start();
        StandIn.offline();
        // Once offline, every one of these buttons must show AppUtils.noInternetMessage and leave
        // the started-activity queue empty. Both are checked after each tap.
        for (String button : new String[]{"Leader Board", "Player Room", "Results", "Notifications"}) {
            StandIn.click(activity, button);
            assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void socialLinksOpenInTheirAppElseTheBrowser() throws Exception {
        MainActivity activity = start();
        StandIn.click(activity, "Follow Us");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.social_list);
        // The follow-us dialog lists two links. Tapping the second must launch an intent aimed at
        // that app's package with the web address as data, and then dismiss the dialog.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals("https://www.instagram.com/exampleclub", intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndBackAsksBeforeExit() throws Exception {
        MainActivity activity = start();
        // The login is written straight into SettingsStore so that logout has a stored flag and
        // phone to clear.
        SettingsStore settings = new SettingsStore(activity);
        settings.setLoginFlagPlayer("true");
        settings.setPlayerPhoneno("9876543104");
        StandIn.click(activity, "Logout");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is cleared until the user confirms with the positive button.
        assertEquals("true", settings.getLoginFlagPlayer());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming stores the string false as the flag and empties the stored phone.
        assertEquals("false", settings.getLoginFlagPlayer());
        assertEquals("", settings.getPlayerPhoneno());

        // Back opens an exit question instead of finishing. Only that dialog's positive button
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playStoreButtonOpensTheStorePage() throws Exception {
        MainActivity activity = start();
        StandIn.click(activity, "Rate the App");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prirenia.kgl_2020", intent.getDataString());
    }
}
