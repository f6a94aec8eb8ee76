package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The splash, then the login page after 3 s or a tap on the splash image. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Harness {

    private static boolean warm;

    /** The first activity of a JVM takes seconds to start: one started before keeps the 3 s timer in view. */
    @Before
    public void warmUp() {
        if (!warm) {
            Robolectric.buildActivity(MainActivity.class).setup();
            warm = true;
        }
    }

    @Test
    public void splashGivesWayToLoginAfterThreeSeconds() throws Exception {
        launch();
        assertTrue(shown(R.id.splash_image));
        pause(2000);
        assertTrue(!shown(R.id.id_btnLogin));
        waitFor(() -> shown(R.id.id_btnLogin), 4000);
    }

    @Test
    public void tapOnSplashOpensLoginOnce() throws Exception {
        launch();
        click(R.id.splash_image);
        waitFor(() -> shown(R.id.id_btnLogin), 1000);
        pause(3500); // the 3 s timer finds the login page already shown and adds nothing
        assertTrue(!shown(R.id.splash_image));
        assertTrue(shown(R.id.id_btnLogin));
    }

    /** A page's removal 1.5 s on takes place also when the app has saved its state meanwhile. */
    @Test
    public void delayedRemovalTakesPlaceAfterTheAppSavedItsState() throws Exception {
        launch();
        click(R.id.splash_image);
        controller.pause().saveInstanceState(new Bundle()).stop();
        activity.removeFragmentDelayed(activity.fragmentManager.findFragmentById(R.id.id_main_content));
        pause(2000);
        controller.restart().resume();
        assertTrue(activity.findViewById(R.id.splash_image) == null);
        assertTrue(activity.findViewById(R.id.id_btnLogin) == null);
    }

    /** The toolbar's 58 dp, which the game area leaves out, in pixels at density 1.5. */
    @Test
    @Config(qualifiers = "hdpi")
    public void toolbarHeightTakesAFractionalDensity() {
        launch();
        assertEquals(87, activity.toolbarHeightPx);
    }
}
