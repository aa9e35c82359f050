/*
 * Static helpers for Robolectric tests that talk to a real HTTP server on local port 80. start
 * launches stubs/LeagueServer.java as a child JVM unless something already answers on that port;
 * call and set send it requests, and offline takes the network away from the app. idleUntil drains
 * the main looper repeatedly, so callbacks that the app's network threads post get to run.
 * nextStarted and follow are built on it to catch the next started screen. find, row, text and
 * texts walk only views that are VISIBLE.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the league server stand-in (stubs/LeagueServer.java) once per run, unless it already
 * listens, and lets the app's requests finish by idling the main looper. Also what the tests do
 * on the app's screens: tap, read texts, follow to the next screen.
 */
public final class StandIn {

    /**
     * The base for call: relative paths and queries are appended to it, so it ends with a slash.
     */
    private static final String LEAGUE = "http://app.example/league/";

    /**
     * Only static members, so no instances.
     */
    private StandIn() {
    }

    /**
     * synchronized so that two callers in one JVM cannot both spawn a server. The first check
     * returns early whenever the port already answers, whether an earlier caller or another
     * process started the server.
     */
    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        // The current JDK's java launcher runs the source file directly. The relative path
        // resolves against the working directory, and inheritIO sends the server's output to the
        // test console.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LeagueServer.java")
                .inheritIO().start();
        // Destroys the child process when the test JVM exits, so the server lasts exactly as long
        // as the run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms, at most 300 times (about 30 seconds), and stops early once the port
        // answers or the process has exited.
        for (int i = 0; i < 300 && server.isAlive() && !listening(); i++) {
            Thread.sleep(100);
        }
        // One failure covers both outcomes: a timeout, or a process that exited without listening.
        if (!listening()) {
            throw new IllegalStateException("league server stand-in not listening on 127.0.0.1:80 (port 80 needs root)");
        }
    }

    private static boolean listening() {
        // A plain TCP connect with a 200 ms timeout; any IOException, refusal or timeout alike,
        // counts as not listening.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds with 50 ms sleeps, about ten seconds plus idling time. The condition
        // is checked after each idle, so one that already holds returns after the first idle
        // without sleeping.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Asks the stand-in for pathAndQuery below its league folder, e.g. "bump_result_version.php?the_result_id=1". */
    public static void call(String pathAndQuery) throws IOException {
        // The body is read to the end and discarded, so the server has answered before this
        // returns; connection and HTTP errors surface as IOException.
        try (InputStream in = new URL(LEAGUE + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /** Changes the stand-in's data for a test, e.g. "live_score_view=WEBVIEW"; "reload=1" restores it. */
    public static void set(String query) throws IOException {
        call("set_league_data.php?" + query);
    }

    /** Cuts the app's network, as a phone without connection has none. */
    public static void offline() {
        // Sets the shadow ConnectivityManager's active network info to null, which the app reads
        // as having no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Waits for the next activity from starts, checks that it is to and returns its intent. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> to) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polls, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(to.getSimpleName() + " not started",
                idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        // Compares full class names taken from the intent's component.
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The activity that from starts next, checked to be to, built and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> to) throws InterruptedException {
        // setup() takes the new activity through resume, so its views are laid out when it is
        // returned.
        return Robolectric.buildActivity(to, nextStarted(from, to)).setup().get();
    }

    /** Clicks the shown view on activity's screen whose text is text, as a user would. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view under root whose text is text, as a user would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Nothing shows " + text);
        }
        view.performClick();
    }

    /** The shown view under root whose text is text, or null. */
    public static View find(View root, String text) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so a hidden
        // view carrying the same text is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, case included. The search is depth-first in child
        // order, and the first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list on activity's screen that shows text, or null. */
    public static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the ancestor whose parent is an AdapterView, that
        // is, the list row. It gives null when the text is not found or no AdapterView lies above
        // it.
        while (view != null && !(view.getParent() instanceof AdapterView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view;
    }

    /** The text of the TextView id under view. */
    public static String text(View view, int id) {
        // When no view with id lies under view, findViewById gives null and this throws; so does a
        // view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the shown TextViews on activity's screen. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under view. */
    public static List<String> texts(View view) {
        return collectTexts(view, new ArrayList<>());
    }

    private static List<String> collectTexts(View view, List<String> into) {
        // Hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        // Empty texts are left out. The rest keep depth-first order, which ScoreCardTest's
        // full-page list depends on.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
