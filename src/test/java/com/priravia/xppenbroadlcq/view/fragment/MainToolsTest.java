package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyItemTouchHelperCallback;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools of the main screen, each run from its own control on the running MainFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainToolsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainFragment fragment;
    private UsbDrawBoardLcqView board;

    @After
    public void closeMainScreen() {
        controller.pause().stop().destroy();
    }

    @Before
    public void openMainScreen() {
        // The board keeps its handler and layer count in static fields, which outlive the
        // previous test's activity in the same process.
        UsbDrawBoardLcqView.messageHandler = null;
        UsbDrawBoardLcqView.canvasCount = 2;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        idle();
        fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_Container);
        board = fragment.mNormalDrawBoardView;
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void penClickChoosesPenAndSecondClickOpensItsSettings() {
        fragment.iv_needlePen.performClick();
        idle();
        assertEquals(4, UsbDrawBoardLcqView.paintType);
        assertEquals(4, fragment.currentPaintIndex);
        assertEquals(View.GONE, fragment.linear_paintSetting_data.getVisibility());

        fragment.iv_needlePen.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.linear_paintSetting_data.getVisibility());
    }

    @Test
    public void penHoveringAnIconChoosesThatPen() {
        fragment.updateViewBounds();
        int[] at = new int[2];
        fragment.iv_needlePen.getLocationOnScreen(at);
        fragment.onPointChanged(at[0] + fragment.iv_needlePen.getWidth() / 2f,
                at[1] + fragment.iv_needlePen.getHeight() / 2f);
        idle();
        assertEquals(4, UsbDrawBoardLcqView.paintType);
        assertNotNull(fragment.iv_needlePen.getDrawable());
    }

    @Test
    public void swatchSetsThePenColour() {
        // Entry 4 of paintSettingitemPen is red.
        fragment.mGridViewPenColor.performItemClick(null, 4, 4);
        idle();
        int colour = board.listPaint.get(UsbDrawBoardLcqView.paintType).getColor();
        assertEquals(0xFF0000, colour & 0xFFFFFF);
    }

    @Test
    public void layersAddLockAndDelete() {
        int layers = UsbDrawBoardLcqView.canvasCount;
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        assertEquals(layers + 1, UsbDrawBoardLcqView.canvasCount);
        int top = board.currentCanvasIndex;
        assertEquals(layers, top);

        fragment.tv_lock_canvas.performClick();
        assertFalse(board.canvasEnabled.get(top));
        assertEquals(activity.getString(R.string.lockCanvasNo), fragment.tv_lock_canvas.getText().toString());
        fragment.tv_lock_canvas.performClick();
        assertTrue(board.canvasEnabled.get(top));
        assertEquals(activity.getString(R.string.lockCanvasYes), fragment.tv_lock_canvas.getText().toString());

        fragment.onCanvasItemClick(rowView(top, R.id.iv_canvas_vis), top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertEquals(layers, UsbDrawBoardLcqView.canvasCount);
        assertEquals(layers, board.bitmapList.size());
    }

    @Test
    public void draggingALayerMovesItsBitmapAndLock() {
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        Object lower = board.bitmapList.get(1);
        Object upper = board.bitmapList.get(2);
        board.canvasEnabled.set(1, false);
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 140, 400);
        new MyItemTouchHelperCallback(fragment).onMove(list,
                list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        idle();
        assertSame(upper, board.bitmapList.get(1));
        assertSame(lower, board.bitmapList.get(2));
        assertTrue(board.canvasEnabled.get(1));
        assertFalse(board.canvasEnabled.get(2));
    }

    @Test
    public void toolbarButtonHidesAndShowsTheBars() {
        fragment.im_btn.performClick();
        assertEquals(View.GONE, fragment.linear_top_bar.getVisibility());
        assertEquals(View.GONE, fragment.re_left_canvas.getVisibility());
        assertEquals(View.GONE, fragment.linear_right_menu.getVisibility());
        fragment.im_btn.performClick();
        assertEquals(View.VISIBLE, fragment.linear_top_bar.getVisibility());
        assertEquals(View.VISIBLE, fragment.re_left_canvas.getVisibility());
        assertEquals(View.VISIBLE, fragment.linear_right_menu.getVisibility());
    }

    @Test
    public void rotateButtonTurnsTheCanvasHalfWay() {
        fragment.iv_gallery.performClick();
        idle();
        assertEquals(180, board.getGraffitiRotateDegree());
    }

    @Test
    public void zoomKeyTurnsDrawingBackOnAfterASecond() {
        float before = board.getScale();
        fragment.scaleBy(0.5f);
        assertFalse(TextSizeUtil.drawingEnabled);
        assertEquals(before + 0.5f, board.getScale(), 0.001f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TextSizeUtil.drawingEnabled);
    }

    @Test
    public void undoAndRedoAStroke() throws Exception {
        int layer = board.currentCanvasIndex;
        stroke(300, 300, 500, 400);
        assertEquals(1, board.pathStacks.get(layer).size());

        fragment.iv_return.performClick();
        waitFor(() -> board.pathStacks.get(layer).isEmpty());
        assertEquals(1, board.undoPathStacks.get(layer).size());

        fragment.iv_next.performClick();
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        assertTrue(board.undoPathStacks.get(layer).isEmpty());
    }

    @Test
    public void blendDropDownSetsThePenBlendMode() {
        fragment.spinnerPaintHunHe.performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView()).performItemClick(null, 3, 3);
        assertFalse(popup.isShowing());
        assertEquals("Multiply", fragment.spinnerPaintHunHe.getText().toString());
    }

    @Test
    public void bristleBrushHasItsOwnSettingDropDown() {
        fragment.brush.performClick();
        fragment.spinnerPaintSetting.performClick();
        ListView bristle = (ListView) latestPopup().getContentView();
        assertEquals(activity.getResources().getStringArray(R.array.modePaintSettingMao).length, bristle.getCount());

        fragment.iv_crayon.performClick();
        fragment.spinnerPaintSetting.performClick();
        ListView plain = (ListView) latestPopup().getContentView();
        assertEquals(activity.getResources().getStringArray(R.array.modePaintSetting).length, plain.getCount());
    }

    @Test
    public void softnessButtonBlursTheCrayon() {
        fragment.iv_crayon.performClick();
        fragment.mask_paint_rouDuTwo.performClick();
        assertNotNull(board.listPaint.get(2).getMaskFilter());
    }

    @Test
    public void resetPensAsksAndConfirms() {
        fragment.iv_mainShoppingMall.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertEquals(activity.getString(R.string.initPaintSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layerListHidesSetsOpacityAndMergesDown() throws Exception {
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        fragment.onCanvasItemClick(rowView(1, R.id.iv_canvas_alpha), 1);
        assertFalse(board.canvasVisible.get(1));

        fragment.onCanvasItemClick(rowView(1, R.id.iv_canvas_item), 1);
        idle();
        assertEquals(1, board.currentCanvasIndex);
        fragment.canvas_alpha.setProgress(100);
        assertEquals(100, board.canvasPaintList.get(1).getAlpha());

        fragment.tv_marge_canvas.performClick();
        waitFor(() -> UsbDrawBoardLcqView.canvasCount == 2);
        assertEquals(2, board.bitmapList.size());
        assertEquals(2, board.canvasPaintList.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureHandedToTheMainScreenBecomesTheBackground() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.newIntent(new Intent(activity, MainActivity.class)
                .putExtra("com.priravia.xppenbroadlcq.BackgroundBitmapPath", file.getPath()));
        waitFor(() -> board.bitmapList.get(0).getPixel(10, 10) == Color.RED);
    }

    @Test
    public void cancelledGalleryPickLetsTheKeysWorkAgain() {
        fragment.canOperate = false;
        fragment.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(fragment.canOperate);
    }

    @Test
    public void deniedPermissionOffersTheAppSettings() {
        fragment.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    private PopupWindow latestPopup() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private View rowView(int position, int id) {
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 140, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.holds());
    }
}
