/*
 * Exercises the main screen's tools on a running MainFragment: pen choice and colours, layers,
 * toolbars, rotation, zoom and pan, the blend and brush drop-downs, backgrounds from a handed-in
 * file or a camera photo, permission results and the pressure bar. Before each test,
 * openMainScreen resets the board's static handler and layer count, builds MainActivity, keeps the
 * fragment and its UsbDrawBoardLcqView, and lays the window out at 1280 by 800 so views have
 * sizes. closeMainScreen takes the activity down afterwards. Helpers feed views built MotionEvents
 * (stroke, slide, pinch through fingers) and idle the main looper, and waitFor polls results that
 * settle later.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.brushs.BrushBitmaps;
import com.priravia.xppenbroadlcq.brushs.CustomBitmap;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyItemTouchHelperCallback;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.other_custom_view.VerticalSeekBar;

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
import static org.junit.Assert.assertNull;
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
        // Takes the activity through pause, stop and destroy so it is gone before the next test
        // resets the static board fields.
        controller.pause().stop().destroy();
    }

    @Before
    public void openMainScreen() {
        // The board keeps its handler and layer count in static fields, which outlive the
        // previous test's activity in the same process.
        UsbDrawBoardLcqView.messageHandler = null;
        // Starting from two layers puts one added layer at index 2, which the layer tests below
        // rely on.
        UsbDrawBoardLcqView.canvasCount = 2;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        idle();
        fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_Container);
        board = fragment.mNormalDrawBoardView;
        // Laying out gives the controls the widths, heights and screen positions that the hover,
        // slider, list and gesture tests compute with.
        layOut();
    }

    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view EXACTLY at 1280 by 800. Under the mdpi qualifier one dp is one
        // pixel, so this matches the configured w1280dp-h800dp screen.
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
        // The first click selects the needle pen, paint type 4, with its settings still hidden.
        // Clicking the pen that is already selected opens them.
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
        // Refreshes the icons' bounds first, so onPointChanged hit-tests against the laid-out
        // positions.
        fragment.updateViewBounds();
        int[] at = new int[2];
        fragment.iv_needlePen.getLocationOnScreen(at);
        // getLocationOnScreen gives the icon's top-left corner. Adding half the width and height
        // puts the point at its centre.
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
        // The alpha byte is masked off so only RGB is compared. 0xFF0000 is red.
        int colour = board.listPaint.get(UsbDrawBoardLcqView.paintType).getColor();
        assertEquals(0xFF0000, colour & 0xFFFFFF);
    }

    @Test
    public void layersAddLockAndDelete() {
        int layers = UsbDrawBoardLcqView.canvasCount;
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        // The new layer goes on top and becomes current, so its index equals the old count: 2
        // layers give index 2.
        assertEquals(layers + 1, UsbDrawBoardLcqView.canvasCount);
        int top = board.currentCanvasIndex;
        assertEquals(layers, top);

        // Locking disables the layer and changes the label to lockCanvasNo. A second click
        // restores both.
        fragment.tv_lock_canvas.performClick();
        assertFalse(board.canvasEnabled.get(top));
        assertEquals(activity.getString(R.string.lockCanvasNo), fragment.tv_lock_canvas.getText().toString());
        fragment.tv_lock_canvas.performClick();
        assertTrue(board.canvasEnabled.get(top));
        assertEquals(activity.getString(R.string.lockCanvasYes), fragment.tv_lock_canvas.getText().toString());

        // Back closes the delete question; the control asks again.
        fragment.onCanvasItemClick(rowView(top, R.id.iv_canvas_vis), top);
        // Back only closes the question; the same control opens it again below.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        fragment.onCanvasItemClick(rowView(top, R.id.iv_canvas_vis), top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming deletes the added layer, so both the count and the bitmap list return to the
        // starting number.
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertEquals(layers, UsbDrawBoardLcqView.canvasCount);
        assertEquals(layers, board.bitmapList.size());
    }

    @Test
    public void draggingALayerMovesItsBitmapAndLock() {
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        // After one add there are three layers, 0 to 2. Layer 1 is locked so the move can be seen
        // to carry the lock along with its bitmap.
        Object lower = board.bitmapList.get(1);
        Object upper = board.bitmapList.get(2);
        board.canvasEnabled.set(1, false);
        RecyclerView list = fragment.mRecyclerView;
        // The list is measured and laid out so view holders exist for positions 1 and 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 140, 400);
        // Calls onMove on the callback directly, swapping positions 1 and 2 without a drag
        // gesture.
        new MyItemTouchHelperCallback(fragment).onMove(list,
                list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        idle();
        assertSame(upper, board.bitmapList.get(1));
        assertSame(lower, board.bitmapList.get(2));
        assertTrue(board.canvasEnabled.get(1));
        assertFalse(board.canvasEnabled.get(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layerPressedAndLetGoWithoutMovingBecomesTheCurrentLayer() {
        fragment.iv_CanvasLayerAdd.performClick();
        // Lays out again so the list has a holder for row 1.
        layOut();
        assertEquals(2, board.currentCanvasIndex);
        RecyclerView list = fragment.mRecyclerView;
        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(fragment);
        // A drag start on row 1 followed straight away by the idle state, with no onMove between
        // them, counts as a plain press. Layer 1 then replaces the added layer 2 as current.
        callback.onSelectedChanged(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(1, board.currentCanvasIndex);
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
        // One click turns the canvas 180 degrees.
        fragment.iv_gallery.performClick();
        idle();
        assertEquals(180, board.getGraffitiRotateDegree());
    }

    @Test
    public void keysStillWorkAfterADeniedStorageRight() {
        // TopMenu2 starts a storage permission request through the fragment tagged
        // me.weyye.hipermission.request.
        fragment.executeKeyFunction(KeyBroadEnum.KeyBroadFunction.TopMenu2);
        idle();
        // The denial is delivered straight to that fragment, using the request code it is expected
        // to use. After it, the TopMenu7 key must still rotate the canvas to 180.
        activity.getFragmentManager().findFragmentByTag("me.weyye.hipermission.request").onRequestPermissionsResult(
                0x4850, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        fragment.executeKeyFunction(KeyBroadEnum.KeyBroadFunction.TopMenu7);
        assertEquals(180, board.getGraffitiRotateDegree());
    }

    @Test
    public void zoomKeyTurnsDrawingBackOnAfterASecond() {
        // scaleBy adds 0.5 to the scale, so 1.0 becomes 1.5, and turns drawing off. Idling for two
        // simulated seconds runs the delayed work that turns drawing back on.
        float before = board.getScale();
        fragment.scaleBy(0.5f);
        assertFalse(TextSizeUtil.drawingEnabled);
        assertEquals(before + 0.5f, board.getScale(), 0.001f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TextSizeUtil.drawingEnabled);
    }

    @Test
    public void blendDropDownSetsThePenBlendMode() {
        // The blend control opens a PopupWindow holding a ListView. Picking row 3 closes the popup
        // and shows that mode's label, Multiply.
        fragment.spinnerPaintHunHe.performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView()).performItemClick(null, 3, 3);
        assertFalse(popup.isShowing());
        assertEquals("Multiply", fragment.spinnerPaintHunHe.getText().toString());
    }

    @Test
    public void bristleBrushHasItsOwnSettingDropDown() {
        // With the bristle brush chosen, the setting list has as many rows as modePaintSettingMao,
        // and choosing row 1 sets BrushBitmaps.brushIndex to 1. Choosing the crayon brings back
        // the modePaintSetting list.
        fragment.brush.performClick();
        fragment.spinnerPaintSetting.performClick();
        ListView bristle = (ListView) latestPopup().getContentView();
        assertEquals(activity.getResources().getStringArray(R.array.modePaintSettingMao).length, bristle.getCount());
        bristle.performItemClick(null, 1, 1);
        assertEquals(1, BrushBitmaps.brushIndex);

        fragment.iv_crayon.performClick();
        fragment.spinnerPaintSetting.performClick();
        ListView plain = (ListView) latestPopup().getContentView();
        assertEquals(activity.getResources().getStringArray(R.array.modePaintSetting).length, plain.getCount());
    }

    @Test
    public void softnessButtonBlursTheCrayon() {
        // The crayon is entry 2 of listPaint. The second softness button gives it a mask filter.
        fragment.iv_crayon.performClick();
        fragment.mask_paint_rouDuTwo.performClick();
        assertNotNull(board.listPaint.get(2).getMaskFilter());
    }

    @Test
    public void resetPensAsksAndConfirms() {
        // Resetting the pens asks first. Pressing yes leads to the initPaintSuccess toast.
        fragment.iv_mainShoppingMall.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertEquals(activity.getString(R.string.initPaintSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layerListHidesSetsOpacityAndMergesDown() throws Exception {
        fragment.iv_CanvasLayerAdd.performClick();
        idle();
        // The alpha icon on row 1 hides that layer.
        fragment.onCanvasItemClick(rowView(1, R.id.iv_canvas_alpha), 1);
        assertFalse(board.canvasVisible.get(1));

        // Tapping the row body makes layer 1 current, and the opacity slider then sets that
        // layer's paint alpha to the slider value, 100.
        fragment.onCanvasItemClick(rowView(1, R.id.iv_canvas_item), 1);
        idle();
        assertEquals(1, board.currentCanvasIndex);
        fragment.canvas_alpha.setProgress(100);
        assertEquals(100, board.canvasPaintList.get(1).getAlpha());

        // Merging down finishes later, so the test waits for the count to drop back to 2, with the
        // bitmap and paint lists shrunk to match.
        fragment.tv_marge_canvas.performClick();
        waitFor(() -> UsbDrawBoardLcqView.canvasCount == 2);
        assertEquals(2, board.bitmapList.size());
        assertEquals(2, board.canvasPaintList.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureHandedToTheMainScreenBecomesTheBackground() throws Exception {
        // A 40 by 30 red PNG is written to the cache, and its path is passed in a new intent.
        // Loading finishes later, so the test polls until pixel (10, 10) of bottom bitmap 0 is
        // red.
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
        // Request code 2 with RESULT_CANCELED and no data must set canOperate back to true after
        // the test clears it.
        fragment.canOperate = false;
        fragment.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(fragment.canOperate);
    }

    @Test
    public void deniedPermissionOffersTheAppSettings() {
        // A denied camera right on request 1 shows an AlertDialog. Its positive button starts the
        // app-details settings screen.
        fragment.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rgbSliderMovesTheWheelTheHsvSlidersAndThePenColour() {
        fragment.iv_waterCanvas.performClick();
        layOut();
        // The panel opens on white (255, 255, 255): green and blue down to 0 leave red.
        slide(fragment.seekBar_mGreen, 0f);
        slide(fragment.seekBar_mBlue, 0f);
        slide(fragment.seekBar_mRed, 1f);
        // The mask drops alpha, leaving pure red.
        assertEquals(0xFF0000, board.listPaint.get(UsbDrawBoardLcqView.paintType).getColor() & 0xFFFFFF);

        // Switching to HSV shows the HSV panel with saturation and value both at 100, as pure red
        // has.
        fragment.hsvAndRgbSwitch.performClick();
        layOut();
        assertEquals(View.VISIBLE, fragment.linear_paint_colorSetting_hsv.getVisibility());
        assertEquals(100, fragment.seekBar_sue.getProgress());
        assertEquals(100, fragment.seekBar_vatValue.getProgress());

        // Halving the value and switching back gives red of about 255 × 0.5 ≈ 127 (±1 for
        // rounding), with green and blue at 0. The pen colour is that red shifted into bits 16 to
        // 23.
        slide(fragment.seekBar_vatValue, 0.5f);
        fragment.hsvAndRgbSwitch.performClick();
        assertEquals(127, fragment.seekBar_mRed.getProgress(), 1);
        assertEquals(fragment.seekBar_mRed.getProgress() << 16,
                board.listPaint.get(UsbDrawBoardLcqView.paintType).getColor() & 0xFFFFFF);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void canvasColourSliderSetsTheBackground() {
        int top = board.currentCanvasIndex;
        // Tapping the current layer's row opens the canvas colour panel.
        fragment.onCanvasItemClick(rowView(top, R.id.iv_canvas_item), top);
        assertEquals(View.VISIBLE, fragment.canvas_setting_color.getVisibility());
        layOut();
        // Green goes to 0 while red and blue stay at 255, which makes the background pixel
        // 0xFFFF00FF.
        slide(fragment.seekBar_mGreen_canvas, 0f);
        assertEquals(0xFFFF00FF, board.bitmapList.get(0).getPixel(10, 10));
    }

    @Test
    public void gestureToggleZoomsAndPansAndLongPressResets() {
        // The photo-background button switches touches to gestures. Pinching from a 200 px gap to
        // a 600 px gap scales by 3, past 2. A one-finger drag of 100 px pans by the same amount
        // and adds no path.
        fragment.iv_photoBackground.performClick();
        pinch(200, 600);
        assertTrue(board.getScale() > 2f);
        float transX = board.getTransX();
        stroke(600, 400, 700, 400);
        assertEquals(transX + 100, board.getTransX(), 1f);
        assertTrue(board.pathStacks.get(board.currentCanvasIndex).isEmpty());

        // A long click resets the scale to 1 and the translation to 0.
        fragment.iv_photoBackground.performLongClick();
        assertEquals(1f, board.getScale(), 0.001f);
        assertEquals(0f, board.getTransX(), 0.001f);
    }

    @Test
    public void listTogglesAndDrawingCloseTheirPanels() {
        // Each list toggle hides its panel on the first click and shows it again on the second.
        fragment.iv_souSuo.performClick();
        assertEquals(View.GONE, fragment.linear_paint.getVisibility());
        fragment.iv_souSuo.performClick();
        assertEquals(View.VISIBLE, fragment.linear_paint.getVisibility());
        fragment.iv_CanvasVisibility.performClick();
        assertEquals(View.GONE, fragment.re_canvas_list_add_gone.getVisibility());
        fragment.iv_CanvasVisibility.performClick();
        assertEquals(View.VISIBLE, fragment.re_canvas_list_add_gone.getVisibility());

        fragment.iv_waterCanvas.performClick();
        assertEquals(View.VISIBLE, fragment.linear_paintColor_setting.getVisibility());
        // A stroke on the board closes the colour panel that iv_waterCanvas opened.
        stroke(300, 300, 500, 400);
        assertEquals(View.GONE, fragment.linear_paintColor_setting.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoBecomesTheBackground() throws Exception {
        // The DCIM directory is created in advance for the photo file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        fragment.iv_input_image.performClick();
        // The camera starts once the rights are granted.
        assertNull(fragment.currentCanvasName);
        // Granting both rights on request 200 is what sets currentCanvasName to the photo file the
        // camera must write.
        fragment.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The camera writes its photo to the file the fragment named; the result carries no data.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(fragment.currentCanvasName)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request 5 with RESULT_OK and null data makes the fragment load the file it named into
        // layer 0.
        fragment.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals(Color.RED, board.bitmapList.get(0).getPixel(10, 10));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zeroSizedColourPreviewAndBrushViewDoNotCrash() {
        // The preview gets zero height and CustomBitmap gets zero width. Laying each out must not
        // throw.
        fragment.paintColorRoundImageViewOne.layout(0, 0, 32, 0);
        new CustomBitmap(activity).layout(0, 0, 0, 40);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pressureBarShowsTheProgressOfTheLastTouch() {
        VerticalSeekBar bar = fragment.sb;
        TextView shown = activity.findViewById(R.id.tv_yaGan);
        long t = SystemClock.uptimeMillis();
        // Pressing at 90% of the bar's height and releasing at 30% leaves progress above 50, so
        // the bar counts up from the bottom. The label shows the same number.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 0.9f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, bar.getHeight() * 0.3f, 0));
        assertTrue(bar.getProgress() > 50);
        assertEquals(String.valueOf(bar.getProgress()), shown.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paintColourPanelOpensOnWhiteWithRgb255() {
        activity.findViewById(R.id.iv_waterCanvas).performClick();
        layOut();
        // The red value label reads 255 once the panel is open and laid out.
        assertEquals("255", ((TextView) activity.findViewById(R.id.tv_paint_rgb_r_num)).getText().toString());
    }

    private PopupWindow latestPopup() {
        // The drop-downs open as PopupWindows, so the most recent one in the application is the
        // one just opened.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /**
     * Lays the layer list out at 140 by 400 so row holders exist, then returns the view with the
     * given id in the row at position.
     */
    private View rowView(int position, int id) {
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 140, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Sends a down, ten moves 10 ms apart along the straight line, and an up at 120 ms. For (300,
     * 300) to (500, 400) the fifth move is at (400, 350).
     */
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

    /**
     * Touches the track at a fraction of its width between the paddings, so 0 is the left end and
     * 1 the right. For example, 0.5 on a 200 px track with no padding is x = 100. The down and the
     * up both fall at that point.
     */
    private static void slide(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Two fingers on the board's middle row, moving apart from one gap to the other. */
    private void pinch(float fromGap, float toGap) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        board.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, fromGap, 1));
        board.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, fromGap, 2));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(fingers(t, t + i * 10, MotionEvent.ACTION_MOVE, fromGap + (toGap - fromGap) * i / 10, 2));
        }
        board.dispatchTouchEvent(fingers(t, t + 120, MotionEvent.ACTION_POINTER_UP | second, toGap, 2));
        board.dispatchTouchEvent(fingers(t, t + 130, MotionEvent.ACTION_UP, toGap, 1));
        idle();
    }

    /**
     * Places count fingers symmetrically about (640, 400), the middle of the laid-out window. With
     * a gap of 200, finger 0 is at x 540 and finger 1 at x 740.
     */
    private static MotionEvent fingers(long down, long t, int action, float gap, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 640 + (i == 0 ? -gap : gap) / 2;
            coords[i].y = 400;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper each time, then
     * asserts the condition once more.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.holds(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.holds());
    }
}
