/*
 * Tests custom views by creating each one on its own, laying it out by hand, and driving it with
 * synthetic touches or drawing it into a bitmap. The tap helper sends a down and an up event
 * straight to onTouchEvent, and the draw helper renders a view so that single pixels can be
 * checked. Private float fields of the picker are read by reflection to find where to tap. The
 * class uses native graphics mode so that pixels come from real rendering.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The custom views that the main screen does not show, each on its own; MainToolsTest tests the
 * ones it shows (pressure bar, colour panel, colour previews, layer list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickerCenterShowsItsGradientThenThePickedColourAndTheBarReportsTheColourUnderTheFinger() throws Exception {
        // If widthPixels were 1280, then h would be 1280 - 98 = 1182, and the centre would be cx =
        // 640, cy = 591 - 160 = 431.
        HueBarColorPickerView picker = new HueBarColorPickerView(context);
        final int[] reported = new int[1];
        picker.setOnColorSelectedListener(color -> reported[0] = color);
        int w = ScreenLayoutUtil.widthPixels;
        int h = w - w / 13;
        picker.layout(0, 0, w, h);
        float cx = w / 2, cy = h / 2 - w / 8;
        // Before anything is picked, the centre pixel must not be plain white.
        assertNotEquals(Color.WHITE, draw(picker, w, h).getPixel((int) cx, (int) cy));

        // The tap lands radius to the right of the centre, and the next assertion expects the
        // centre to show red after it.
        tap(picker, cx + field(picker, "radius"), cy);
        assertEquals(Color.RED, draw(picker, w, h).getPixel((int) cx, (int) cy));

        // 3/10 across the bar lies between its second and third stops.
        float left = field(picker, "rectLeft");
        // The picker's rect fields are offsets from the centre, so cx and cy are added to them to
        // get screen coordinates.
        float x = cx + left + (field(picker, "rectRight") - left) * 0.3f;
        float y = cy + (field(picker, "rectTop") + field(picker, "rectBottom")) / 2;
        int under = draw(picker, w, h).getPixel((int) x, (int) y);
        tap(picker, x, y);
        // The reported colour must match the drawn pixel under the finger to within 4 per channel,
        // which tolerates interpolation along the gradient.
        assertEquals(Color.red(under), Color.red(reported[0]), 4);
        assertEquals(Color.blue(under), Color.blue(reported[0]), 4);
    }

    @Test
    public void surfaceBoardDrawsAgainWhenItsSurfaceIsMadeAgain() {
        // The test makes no assertions, so it passes as long as drawing and recreating the surface
        // throw nothing.
        SurfaceViewDrawBoardView board = new SurfaceViewDrawBoardView(context);
        board.layout(0, 0, 200, 100);
        board.surfaceCreated(board.getHolder());
        board.setPaintColor("red");
        board.setPaintWidth(4);
        tap(board, 20, 20);
        board.surfaceDestroyed(board.getHolder());
        board.surfaceCreated(board.getHolder());
        board.surfaceDestroyed(board.getHolder());
    }

    @Test
    public void fadingTextViewFadesItsOwnEdgesOnly() {
        FrameLayout parent = new FrameLayout(context);
        parent.setBackgroundColor(Color.WHITE);
        TextViewEx text = new TextViewEx(context);
        text.setBackgroundColor(Color.BLUE);
        parent.addView(text, new FrameLayout.LayoutParams(400, 50));
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 50);
        Bitmap shown = draw(parent, 400, 50);

        // An opaque, near-white pixel at the left edge shows that the text faded to the parent's
        // white background rather than going transparent.
        assertEquals(0xFF, Color.alpha(shown.getPixel(0, 25)));
        assertTrue(Color.blue(shown.getPixel(0, 25)) > 250 && Color.red(shown.getPixel(0, 25)) > 250);
        // The middle of the view stays exactly blue, so only the edges fade.
        assertEquals(Color.BLUE, shown.getPixel(200, 25));
        assertTrue(Color.red(shown.getPixel(399, 25)) > 240);
    }

    @Test
    public void toggleTellsItsClickListenerOfTheNewState() {
        CustomToggleButton toggle = new CustomToggleButton(context);
        toggle.setOnBackgroundResource(R.mipmap.view_right_img2);
        toggle.setOffBackgroundResource(R.mipmap.view_right_img2_bg);
        toggle.setBlockResource(R.mipmap.view_right_img3);
        final CustomToggleButton.ToggleState[] told = new CustomToggleButton.ToggleState[1];
        // The listener reads the state at click time, so the assertion shows the state after the
        // toggle flipped.
        toggle.setOnClickListener(v -> told[0] = toggle.getState());
        tap(toggle, 5, 5);
        assertEquals(CustomToggleButton.ToggleState.Close, told[0]);
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time, with the up arriving 50 ms later at the same point,
        // which makes a single tap.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap draw(View view, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The named field must be a float declared on the view's own class, because getDeclaredField
     * does not search superclasses.
     */
    private static float field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(owner);
    }
}
