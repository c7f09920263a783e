package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.brushs.CustomBitmap;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyItemTouchHelperCallback;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom views: on the main screen where it uses them (pressure bar, colour picker, colour
 * previews, layer list), else on their own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainFragment fragment;

    @After
    public void closeMainScreen() {
        if (controller != null) {
            UsbDrawBoardLcqView board = fragment.mNormalDrawBoardView;
            controller.pause().stop().destroy();
            board.onDestroy();
        }
    }

    @Test
    public void pickerCenterShowsItsGradientThenThePickedColourAndTheBarReportsTheColourUnderTheFinger() throws Exception {
        ColorPickerViewTest picker = new ColorPickerViewTest(context);
        final int[] reported = new int[1];
        picker.setmListener(color -> reported[0] = color);
        int w = ScreenLayoutUtil.widthPixels;
        int h = w - w / 13;
        picker.layout(0, 0, w, h);
        float cx = w / 2, cy = h / 2 - w / 8;
        assertNotEquals(Color.WHITE, draw(picker, w, h).getPixel((int) cx, (int) cy));

        tap(picker, cx + field(picker, "radius"), cy);
        assertEquals(Color.RED, draw(picker, w, h).getPixel((int) cx, (int) cy));

        // 3/10 across the bar lies between its second and third stops.
        float left = field(picker, "rectLeft");
        float x = cx + left + (field(picker, "rectRight") - left) * 0.3f;
        float y = cy + (field(picker, "rectTop") + field(picker, "rectBottom")) / 2;
        int under = draw(picker, w, h).getPixel((int) x, (int) y);
        tap(picker, x, y);
        assertEquals(Color.red(under), Color.red(reported[0]), 4);
        assertEquals(Color.blue(under), Color.blue(reported[0]), 4);
    }

    @Test
    public void surfaceBoardDrawsAgainWhenItsSurfaceIsMadeAgain() {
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

        assertEquals(0xFF, Color.alpha(shown.getPixel(0, 25)));
        assertTrue(Color.blue(shown.getPixel(0, 25)) > 250 && Color.red(shown.getPixel(0, 25)) > 250);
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
        toggle.setOnClickListener(v -> told[0] = toggle.getState());
        tap(toggle, 5, 5);
        assertEquals(CustomToggleButton.ToggleState.Close, told[0]);
    }

    @Test
    public void zeroSizedColourPreviewAndBrushViewDoNotCrash() {
        openMainScreen();
        fragment.paintColorRoundImageViewOne.layout(0, 0, 32, 0);
        new CustomBitmap(context).layout(0, 0, 0, 40);
    }

    @Test
    public void pressureBarShowsTheProgressOfTheLastTouch() {
        openMainScreen();
        VerticalSeekBar bar = fragment.sb;
        TextView shown = controller.get().findViewById(R.id.tv_yaGan);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 0.9f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, bar.getHeight() * 0.3f, 0));
        assertTrue(bar.getProgress() > 50);
        assertEquals(String.valueOf(bar.getProgress()), shown.getText().toString());
    }

    @Test
    public void paintColourPanelOpensOnWhiteWithRgb255() {
        openMainScreen();
        controller.get().findViewById(R.id.iv_waterCanvas).performClick();
        layOut();
        assertEquals("255", ((TextView) controller.get().findViewById(R.id.tv_paint_rgb_r_num)).getText().toString());
    }

    @Test
    public void layerPressedAndLetGoWithoutMovingBecomesTheCurrentLayer() {
        openMainScreen();
        controller.get().findViewById(R.id.iv_CanvasLayerAdd).performClick();
        layOut();
        UsbDrawBoardLcqView board = fragment.mNormalDrawBoardView;
        assertEquals(2, board.currentCanvasIndex);
        RecyclerView list = controller.get().findViewById(R.id.lv_canvasLayer);
        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(fragment);
        callback.onSelectedChanged(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(1, board.currentCanvasIndex);
    }

    private void openMainScreen() {
        StaticTypeUtil.isConnected = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        layOut();
        fragment = (MainFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_Container);
    }

    private void layOut() {
        shadowOf(getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        shadowOf(getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap draw(View view, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static float field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(owner);
    }
}
