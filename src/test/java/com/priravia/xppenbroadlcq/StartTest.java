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
        shadowOf(getMainLooper()).idle();
        assertNotNull(welcome.findViewById(R.id.iv_welcome));

        assertNull(shadowOf(welcome).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
