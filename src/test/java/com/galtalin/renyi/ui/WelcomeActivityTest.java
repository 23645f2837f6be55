/*
 * Checks where the welcome screen leads after its delay: to the splash pages on first run, to
 * login once the splash has been passed, and to the main screen once a user is logged in. launch
 * builds a new welcome screen on each call, so each call sees the state the earlier steps left
 * behind.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends JobTest {

    /** Starts the app and returns the screen the welcome page leads to after its 1.5 s. */
    private static String launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1400 ms nothing has started. The next 100 ms bring the total to 1500 ms, by which
        // time the welcome screen must have started its successor and finished.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsSplashThenLoginAndAStoredPasswordOpensMain() throws Exception {
        assertEquals(SplashActivity.class.getName(), launch());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.start_tv);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Once the splash has been shown and its start tapped, launching again leads to login
        // instead.
        assertEquals(LoginActivity.class.getName(), launch());
        // With a logged-in user stored, the next launch skips login.
        logIn("13800138000", "abc123");
        assertEquals(MainActivity.class.getName(), launch());
    }
}
