package com.prirenia.kgl_2020;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.prirenia.kgl_2020.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests of the app against the league server stand-in, whose data each test leaves as it found it. */
public abstract class AgainstStandIn {

    @Before
    public void standIn() throws Exception {
        // Granted ahead of time so the app runs as if the user had allowed notifications.
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts the app's home screen, as its launcher does. */
    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps button on the home screen and follows to the screen it opens, which must be screen. */
    protected static <T extends Activity> T openFromHome(String button, Class<T> screen) throws Exception {
        MainActivity home = home();
        StandIn.click(home, button);
        return StandIn.follow(home, screen);
    }

    @After
    public void restore() throws Exception {
        StandIn.set("reload=1");
    }
}
