/*
 * Drives the main screen's drawing board in Robolectric with native graphics and checks the
 * results in the current layer's bitmap. Each test starts MainActivity, lays its window out at
 * 1280 x 800, takes the board from MainFragment and remembers which layer is current. Teardown
 * destroys the activity and the board and resets the static fields the tests change. Finger
 * strokes go to the board as MotionEvents, pen strokes go through the fragment's pen callbacks in
 * tablet units, and undo, redo and layer actions are clicks on the activity's views. Results are
 * awaited with waitFor or settle, which idle the main looper between short sleeps, before any
 * pixel is read.
 */
package com.priravia.xppenbroadlcq.view.component.painting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.MemoryUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawing board on the running main screen: finger and pen strokes land in the current layer,
 * undo/redo, and layers that refuse strokes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UsbDrawBoardLcqViewTest {
    private ActivityController<MainActivity> controller;
    private MainFragment fragment;
    private UsbDrawBoardLcqView board;
    /**
     * Index of the layer that was current after setup; alphaAt, paintedRun and the stack checks
     * all read this layer.
     */
    private int layer;

    @Before
    public void openMainScreen() {
        // The field is static, so it is set before the activity starts and reset again in
        // teardown.
        StaticTypeUtil.isConnected = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        // An explicit measure and layout at 1280 x 800 gives the board its size, which the
        // view-to-canvas conversions and the pixel checks depend on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        shadowOf(getMainLooper()).idle();
        // The board belongs to the fragment in the activity's container, so it is reached through
        // the fragment manager.
        fragment = (MainFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_Container);
        board = fragment.mNormalDrawBoardView;
        layer = board.currentCanvasIndex;
    }

    @After
    public void closeMainScreen() {
        // board.onDestroy is called after the activity is destroyed; canvasCount is static and
        // raised by raisingTheLayerCountByThreeAddsThreeLayers, so it is put back to 2 for the
        // next test.
        controller.pause().stop().destroy();
        board.onDestroy();
        StaticTypeUtil.isConnected = false;
        UsbDrawBoardLcqView.canvasCount = 2;
    }

    @Test
    public void fingerStrokeLandsInCurrentLayer() {
        // The current layer is above index 0, and index 0 does not take these strokes.
        assertTrue(layer > 0);
        // Before the stroke, the middle of the line is fully transparent.
        assertEquals(0, alphaAt(300, 400));

        touchStroke(200, 400, 400, 400);

        // The stroke from x 200 to 400 at y 400 paints (300, 400) but not (300, 600), 200 px
        // below, and it is kept as one path in the layer's stack.
        assertTrue(alphaAt(300, 400) > 0);
        assertEquals(0, alphaAt(300, 600));
        assertEquals(1, board.pathStacks.get(layer).size());
    }

    @Test
    public void undoRemovesStrokeRedoRestoresItAndThePenStays() {
        // The stroke is drawn with paint type 1, then the pen changes to type 4; undo and redo
        // must leave type 4 in place.
        board.setPaintColorAndType(1);
        touchStroke(200, 400, 400, 400);
        board.setPaintColorAndType(4);

        // iv_return is undo: it moves the last path from pathStacks to undoPathStacks and clears
        // its pixels.
        controller.get().findViewById(R.id.iv_return).performClick();
        // The undo ends when its progress dialog is dismissed.
        waitFor(() -> board.undoPathStacks.get(layer).size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, alphaAt(300, 400));
        assertEquals(0, board.pathStacks.get(layer).size());
        assertEquals(4, UsbDrawBoardLcqView.paintType);

        // iv_next is redo: the path returns to the layer's stack and its pixels come back.
        controller.get().findViewById(R.id.iv_next).performClick();
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        assertTrue(alphaAt(300, 400) > 0);
        assertEquals(4, UsbDrawBoardLcqView.paintType);
    }

    @Test
    public void onlyTheLastTenStrokesCanBeUndoneAndOlderOnesStay() {
        // Twelve horizontal strokes 50 px apart, at y 100, 150 and so on up to 650, oldest first.
        for (int i = 0; i < 12; i++) {
            touchStroke(200, 100 + i * 50, 400, 100 + i * 50);
        }
        settle();
        // Ten undos, each awaited until the undo stack has grown by one and the progress dialog is
        // gone before the next click.
        for (int undone = 1; undone <= 10; undone++) {
            controller.get().findViewById(R.id.iv_return).performClick();
            final int expected = undone;
            waitFor(() -> board.undoPathStacks.get(layer).size() == expected
                    && !ShadowDialog.getLatestDialog().isShowing());
        }
        // An eleventh undo has nothing left to take back; settle is used because no stack is
        // expected to change.
        controller.get().findViewById(R.id.iv_return).performClick();
        settle();

        // Strokes 1 and 2, at y 100 and 150, stay on the layer and in pathStacks, while strokes 3
        // to 12, from y 200 to 650, are gone.
        assertEquals(2, board.pathStacks.get(layer).size());
        assertTrue(alphaAt(300, 100) > 0);
        assertTrue(alphaAt(300, 150) > 0);
        assertEquals(0, alphaAt(300, 200));
        assertEquals(0, alphaAt(300, 650));
    }

    @Test
    public void undoCacheSurvivesSwitchingLayers() {
        for (int i = 0; i < 12; i++) {
            touchStroke(200, 100 + i * 50, 400, 100 + i * 50);
        }
        settle();
        // Adding a layer makes the new layer, one above, the current one.
        controller.get().findViewById(R.id.iv_CanvasLayerAdd).performClick();
        assertEquals(layer + 1, board.currentCanvasIndex);

        // The layer's cache goes out as bytes and comes back through either memory path.
        boolean highMemory = MemoryUtil.isHighMemory;
        try {
            for (int pass = 0; pass < 2; pass++) {
                // Pass 0 runs with isHighMemory true and pass 1 with false; the static field gets
                // its old value back in finally.
                MemoryUtil.isHighMemory = pass == 0;
                // Switching to the new layer and back sends the first layer's cache out and brings
                // it back before the undo.
                fragment.selectCanvas(layer + 1);
                fragment.selectCanvas(layer);
                controller.get().findViewById(R.id.iv_return).performClick();
                final int expected = pass + 1;
                waitFor(() -> board.undoPathStacks.get(layer).size() == expected
                        && !ShadowDialog.getLatestDialog().isShowing());
                assertTrue(alphaAt(300, 100) > 0);
                assertTrue(alphaAt(300, 150) > 0);
                // Each pass undoes one more stroke: pass 0 removes the one at y 650 and pass 1 the
                // one at y 600, while the two oldest strokes stay.
                assertEquals(0, alphaAt(300, 650 - pass * 50));
            }
        } finally {
            MemoryUtil.isHighMemory = highMemory;
        }
    }

    @Test
    public void exportOfATurnedCanvasIsUpright() throws Exception {
        touchStroke(200, 400, 400, 400);
        // The stroke's middle in canvas pixels, and where that pixel lands after a half turn: (x,
        // y) moves to (width - 1 - x, height - 1 - y).
        float canvasX = board.toCanvasX(300);
        float canvasY = board.toCanvasY(400);
        float turnedX = board.bitmapList.get(layer).getWidth() - 1 - canvasX;
        float turnedY = board.bitmapList.get(layer).getHeight() - 1 - canvasY;
        // Turning by 180 degrees from the current angle turns the layer bitmap itself, as the
        // pixel found at the mirrored point shows.
        board.rotateCanvas(board.getGraffitiRotateDegree() + 180);
        assertTrue(board.bitmapList.get(layer).getPixel((int) turnedX, (int) turnedY) >>> 24 > 0);

        board.exportCanvas("png");

        // The last path in the list is taken to be the file just written.
        List<String> saved = DrawingFileUtil.getDrawingImagePaths();
        Bitmap export;
        try (FileInputStream in = new FileInputStream(saved.get(saved.size() - 1))) {
            export = BitmapFactory.decodeStream(in);
        }
        // In screen coordinates the export is black where the stroke was drawn and white at the
        // turned position, so the exported image is upright again.
        assertEquals(Color.BLACK, export.getPixel((int) board.toScreenX(canvasX), (int) board.toScreenY(canvasY)));
        assertEquals(Color.WHITE, export.getPixel((int) board.toScreenX(turnedX), (int) board.toScreenY(turnedY)));
        // Exporting leaves the board turned by 180 degrees.
        assertEquals(180, board.getGraffitiRotateDegree());
    }

    @Test
    public void swatchPickSetsPenColourAndMovesTheHueSelector() {
        // Paint type 1 is chosen so that the pick can be checked on listPaint.get(1).
        board.setPaintColorAndType(1);
        GridView swatches = controller.get().findViewById(R.id.grid_color);
        swatches.performItemClick(null, 8, 8); // #FF00FF00
        shadowOf(getMainLooper()).idle();

        // Only the RGB bits are compared, with alpha masked off.
        assertEquals(0x00FF00, board.listPaint.get(1).getColor() & 0xFFFFFF);
        // Pure green has a hue of 120 degrees; a 3 degree tolerance is allowed.
        assertEquals(120f, fragment.mColorPickView.mHue, 3f);
    }

    @Test
    public void lockedOrHiddenLayerRefusesTouchUntilTheDialogIsAnswered() {
        // With canvasEnabled false, the layer is locked: the stroke draws nothing and is not
        // stored.
        board.canvasEnabled.set(layer, false);
        touchStroke(200, 400, 400, 400);
        assertEquals(0, alphaAt(300, 400));
        assertEquals(0, board.pathStacks.get(layer).size());
        // Yes on the lock dialog unlocks the layer and turns touch back on.
        clickLatestDialog(R.id.yes);
        // After the yes answer, the same stroke draws.
        touchStroke(200, 400, 400, 400);
        assertTrue(alphaAt(300, 400) > 0);

        // A hidden layer refuses too: the stack keeps only the stroke drawn after unlocking, and
        // (300, 600) stays clear.
        board.canvasVisible.set(layer, false);
        touchStroke(200, 600, 400, 600);
        assertEquals(0, alphaAt(300, 600));
        assertEquals(1, board.pathStacks.get(layer).size());
    }

    @Test
    public void penPointsAreScaledByTabletLimitsWithWidthFromPressure() {
        // Tablet of 10000 x 10000 units and 1000 pressure levels.
        fragment.onCursorMoved(10000, 10000, 1000);
        // Both strokes run from x 2000 to 7000: the first at y 5000 with full pressure 1000, the
        // second at y 7500 with pressure 200.
        penStroke(2000, 7000, 5000, (short) 1000);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        penStroke(2000, 7000, 7500, (short) 200);
        waitFor(() -> board.pathStacks.get(layer).size() == 2);

        // Tablet x 4500, the middle of both strokes, is 0.45 of the board width, and y 5000 and
        // 7500 are 0.5 and 0.75 of its height, because units map to the view by their ratio to the
        // 10000 limits.
        float viewX = board.getWidth() * 0.45f;
        int heavy = paintedRun(viewX, board.getHeight() * 0.5f);
        int light = paintedRun(viewX, board.getHeight() * 0.75f);
        assertTrue("heavy " + heavy, heavy > 0);
        assertTrue("light " + light, light > 0);
        // The stroke at pressure 1000 is more pixels thick than the one at 200.
        assertTrue("heavy " + heavy + " light " + light, heavy > light);
        // At 0.25 of the height, tablet y 2500, no stroke ran, so nothing is painted there.
        assertEquals(0, alphaAt(board.getWidth() * 0.45f, board.getHeight() * 0.25f));
    }

    @Test
    public void penEraserEndErasesAndThePenTipDrawsAgain() {
        fragment.onCursorMoved(10000, 10000, 1000);
        // Mode 0 is the pen tip; this stroke at pressure 800 covers tablet x 2000 to 7000.
        penStroke((byte) 0, 2000, 7000, 5000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        int drawn = alphaAt(board.getWidth() * 0.6f, board.getHeight() * 0.5f);
        // The eraser end (mode -94) takes the stroke away where it passes.
        penStroke((byte) -94, 4000, 8000, 5000, (short) 1000);
        // Erasing is stored as a path too, so the stack grows to 2.
        waitFor(() -> board.pathStacks.get(layer).size() == 2);
        // At 0.3 of the width, tablet x 3000, the eraser (which starts at 4000) did not pass, so
        // the alpha is unchanged.
        assertEquals(drawn, alphaAt(board.getWidth() * 0.3f, board.getHeight() * 0.5f));
        int erased = alphaAt(board.getWidth() * 0.6f, board.getHeight() * 0.5f);
        assertTrue("drawn " + drawn + " erased " + erased, erased < drawn);

        // Drawing with the tip again over the erased span raises the alpha there and adds a third
        // path.
        penStroke((byte) 0, 4000, 8000, 5000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 3);
        assertTrue(alphaAt(board.getWidth() * 0.6f, board.getHeight() * 0.5f) > erased);
    }

    @Test
    public void penStrokeOnLockedLayerIsRefusedUntilTheDialogIsAnswered() {
        fragment.onCursorMoved(10000, 10000, 1000);
        // The stroke on the locked layer is not stored; settle is used because no condition is
        // expected to become true.
        board.canvasEnabled.set(layer, false);
        penStroke(2000, 7000, 5000, (short) 800);
        settle();
        assertEquals(0, board.pathStacks.get(layer).size());

        // Yes on the lock dialog unlocks the layer, and the same stroke is then kept and painted.
        clickLatestDialog(R.id.yes);
        penStroke(2000, 7000, 5000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        assertTrue(alphaAt(board.getWidth() * 0.45f, board.getHeight() * 0.5f) > 0);
    }

    @Test
    public void penDrawsAfterDisconnectAndReconnect() {
        fragment.onCursorMoved(10000, 10000, 1000);
        // The mode sequence 0, -4, 0 is the disconnect and reconnect named by the test; the pen
        // must still draw after it.
        fragment.onModeChanged(0);
        fragment.onModeChanged(-4);
        fragment.onModeChanged(0);
        settle();
        penStroke(2000, 7000, 5000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        assertTrue(alphaAt(board.getWidth() * 0.45f, board.getHeight() * 0.5f) > 0);
    }

    @Test
    public void tabletKeyRunsItsSlotAndTheKnobZooms() {
        // keyBroadFunctions is static, so it is swapped for eight Paint1 slots and the seeded list
        // is restored in finally.
        List<KeyBroadEnum.KeyBroadFunction> seeded = KeyBroadEnum.keyBroadFunctions;
        KeyBroadEnum.keyBroadFunctions = new ArrayList<>(Collections.nCopies(8, KeyBroadEnum.KeyBroadFunction.Paint1));
        // Key value 4 is the third key, slot 2.
        KeyBroadEnum.keyBroadFunctions.set(2, KeyBroadEnum.KeyBroadFunction.Paint3);
        try {
            fragment.onPenData((byte) 0, 4, 0);
            shadowOf(getMainLooper()).idle();
            // Slot 2 holds Paint3, and it sets paint type 2.
            assertEquals(2, UsbDrawBoardLcqView.paintType);

            float scale = board.getScale();
            // Key value 45 must zoom the board in, raising its scale.
            fragment.onPenData((byte) 0, 45, 0);
            shadowOf(getMainLooper()).idle();
            assertTrue(board.getScale() > scale);
        } finally {
            KeyBroadEnum.keyBroadFunctions = seeded;
        }
    }

    @Test
    public void undoOnATurnedCanvasKeepsTheCachedPenStrokesInPlace() {
        fragment.onCursorMoved(10000, 10000, 1000);
        // The canvas is given a half turn before any stroke.
        board.rotateCanvas(board.getGraffitiRotateDegree() + 180);
        // 12 strokes: the oldest 2 go into the undo cache bitmap.
        for (int i = 0; i < 12; i++) {
            final int strokes = i + 1;
            // Stroke i runs at tablet y 1000 + 700 * i, from 1000 up to 8700, and each one is
            // awaited so that the stack size counts the strokes one at a time.
            penStroke(2000, 7000, 1000 + i * 700, (short) 800);
            waitFor(() -> board.pathStacks.get(layer).size() == strokes);
        }
        controller.get().findViewById(R.id.iv_return).performClick();
        waitFor(() -> board.undoPathStacks.get(layer).size() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        // After one undo, the strokes at y 1000 and 1700 (0.1 and 0.17 of the height, both in the
        // cache bitmap) and at 8000 (0.8) remain, while the undone last stroke at 8700 (0.87) is
        // gone.
        float x = board.getWidth() * 0.45f;
        assertTrue(paintedRun(x, board.getHeight() * 0.1f) > 0);
        assertTrue(paintedRun(x, board.getHeight() * 0.17f) > 0);
        assertTrue(paintedRun(x, board.getHeight() * 0.8f) > 0);
        assertEquals(0, paintedRun(x, board.getHeight() * 0.87f));
    }

    @Test
    public void penStrokeAfterUndoClearsRedo() {
        fragment.onCursorMoved(10000, 10000, 1000);
        penStroke(2000, 7000, 5000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        controller.get().findViewById(R.id.iv_return).performClick();
        waitFor(() -> board.undoPathStacks.get(layer).size() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        // A new stroke at y 7000 after the undo empties the redo stack, pathStacks then holds just
        // this stroke, and the undone one at y 5000 (0.5 of the height) stays gone.
        penStroke(2000, 7000, 7000, (short) 800);
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
        assertEquals(0, board.undoPathStacks.get(layer).size());
        assertEquals(0, alphaAt(board.getWidth() * 0.45f, board.getHeight() * 0.5f));
    }

    @Test
    public void raisingTheLayerCountByThreeAddsThreeLayers() {
        // The static count is set three above the current number of layers, and teardown resets
        // it.
        UsbDrawBoardLcqView.canvasCount = board.canvasList.size() + 3;
        board.addCanvases();
        // Both the layer list and the saved path stacks must grow to the new count.
        assertEquals(UsbDrawBoardLcqView.canvasCount, board.canvasList.size());
        assertEquals(UsbDrawBoardLcqView.canvasCount, board.savedPathStacks.size());
    }

    /**
     * A down, ten moves spaced evenly to the end point at 10 ms steps, and an up at 120 ms, all
     * sent straight to the board; for 200 to 400 the moves fall at x 220, 240 and so on up to 400.
     * The looper is then idled to run what they posted.
     */
    private void touchStroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(getMainLooper()).idle();
    }

    // Pen samples in tablet units along a horizontal line, then pen-up. The board keeps every
    // other frame, so each sample is sent twice.
    private void penStroke(int fromX, int toX, int y, short pressure) {
        penStroke((byte) 0, fromX, toX, y, pressure);
    }

    /**
     * Samples are taken every 250 units from fromX, so 2000 to 7000 gives 21 positions, each sent
     * twice; two pressure-0 samples at toX end the stroke. A span that is not a multiple of 250
     * stops short of toX before the pen-up.
     */
    private void penStroke(byte mode, int fromX, int toX, int y, short pressure) {
        for (int x = fromX; x <= toX; x += 250) {
            fragment.onPenDataWithPressure(mode, x, y, pressure);
            fragment.onPenDataWithPressure(mode, x, y, pressure);
        }
        fragment.onPenDataWithPressure(mode, toX, y, (short) 0);
        fragment.onPenDataWithPressure(mode, toX, y, (short) 0);
    }

    /**
     * The alpha byte of the current layer's pixel under a view point, from 0 for clear to 255,
     * after conversion with toCanvasX and toCanvasY.
     */
    private int alphaAt(float viewX, float viewY) {
        Bitmap bitmap = board.bitmapList.get(layer);
        // The unsigned shift leaves only the top byte, so the result is never negative.
        return bitmap.getPixel((int) board.toCanvasX(viewX), (int) board.toCanvasY(viewY)) >>> 24;
    }

    // Painted pixels in the layer's column under viewX, within 40 canvas pixels of viewY.
    private int paintedRun(float viewX, float viewY) {
        Bitmap bitmap = board.bitmapList.get(layer);
        int x = (int) board.toCanvasX(viewX);
        int y = (int) board.toCanvasY(viewY);
        int count = 0;
        for (int dy = -40; dy <= 40; dy++) {
            // getPixel throws for rows outside the bitmap, so viewY must lie at least 40 canvas
            // pixels inside it.
            if ((bitmap.getPixel(x, y + dy) >>> 24) > 0) {
                count++;
            }
        }
        return count;
    }

    private void clickLatestDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, then clicks the button and idles.
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Twenty rounds of idling and a 20 ms sleep, about 0.4 s in all, give work done outside the
     * main looper time to post its results before the final idle.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Checks the condition every 20 ms and runs the main looper between checks, failing with
     * "timed out" after 10 s; once it holds, settle lets any trailing posts run.
     */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }
}
