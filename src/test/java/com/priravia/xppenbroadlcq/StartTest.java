/*
 * Checks the program's start in Robolectric: the running application is a DecoDrawApplication, and
 * the splash screen shows its image and at first starts nothing. After its delay the splash starts
 * MainActivity and finishes. A second case recreates the splash one second in, as a rotation
 * would, and checks that exactly one MainActivity start is recorded. Time moves only when the
 * paused main looper is idled, so delayed messages run only when idleFor advances its clock.
 */
package com.priravia.xppenbroadlcq;

import android.content.Intent;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.activity.WelcomeDecoDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: application, splash, and the main screen 2 s later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainAfterTwoSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DecoDrawApplication);

        WelcomeDecoDrawActivity welcome = Robolectric.buildActivity(WelcomeDecoDrawActivity.class).setup().get();
        // idle runs only the messages already due and does not move the clock, so a delayed start
        // still waits.
        shadowOf(getMainLooper()).idle();
        assertNotNull(welcome.findViewById(R.id.iv_welcome));

        // Nothing is started during setup: the move to the main screen waits for the delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Advancing the looper clock by 2000 ms lets the posted start run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aRotationDuringTheSplashStillOpensMainOnce() {
        ActivityController<WelcomeDecoDrawActivity> splash = Robolectric.buildActivity(WelcomeDecoDrawActivity.class).setup();
        // Half the 2 s splash delay has passed when the activity is recreated.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.recreate();
        // 2500 ms after the recreate is past the delay of both the first and the recreated
        // instance, so a start left behind by the first one would show up as a second intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));

        // The application's shadow is read, not an activity's, so starts from the destroyed and
        // the new instance are counted together.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows MainActivity was started only once.
        assertNull(app.getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }
}
