/*
 * Builds MainActivity through setup and visible, runs pending main-looper work, finds MainFragment
 * in fragment_Container, and asserts that the board view exists and that the top bar, the left
 * canvas panel and the right menu are all VISIBLE.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.view.View;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the main screen the way the app does (MainActivity adds MainFragment) and checks that the
 * board and the tool bars are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {

    @Test
    public void mainScreenShowsBoardAndToolbars() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs any work MainActivity posted while starting, before the fragment is looked up.
        shadowOf(getMainLooper()).idle();
        MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_Container);
        assertNotNull(fragment);
        assertNotNull(fragment.mNormalDrawBoardView);
        assertEquals(View.VISIBLE, fragment.linear_top_bar.getVisibility());
        assertEquals(View.VISIBLE, fragment.re_left_canvas.getVisibility());
        assertEquals(View.VISIBLE, fragment.linear_right_menu.getVisibility());
    }
}
