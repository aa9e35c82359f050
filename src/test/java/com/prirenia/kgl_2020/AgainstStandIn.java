package com.prirenia.kgl_2020;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.prirenia.kgl_2020.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests of the app against the league server stand-in, whose data each test leaves as it found it. */
public abstract class AgainstStandIn {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts the app's home screen, as its launcher does. */
    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restore() throws Exception {
        StandIn.set("reload=1");
    }
}
