/*
 * Start of the app here: Robolectric stands in for the Android device that hosts it. This starts the back-end
 * stand-in (unless -Drenyi.server names a running one), launches the launcher activity WelcomeActivity and
 * prints the screen it routes to. Run it with the README's start command.
 */
package com.galtalin.renyi.stub;

import android.content.Intent;

import com.galtalin.renyi.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        StandInServer server = null;
        if (System.getProperty("renyi.server") == null) {
            server = StandInServer.start(0);
            System.setProperty("renyi.server", server.baseUrl());
        }
        System.out.println("Back-end stand-in: " + System.getProperty("renyi.server"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        System.out.println("WelcomeActivity routes to " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (server != null) {
            server.stop();
        }
    }
}
