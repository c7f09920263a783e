/*
 * A finger-drawing board on a SurfaceView. Touch events build a smoothed Path, and on release the
 * Path is painted into an offscreen bitmap holding the finished strokes. While the surface exists,
 * a DrawThread redraws about every 20 ms: first a background colour, then that bitmap, then the
 * stroke still in progress. The background is a hue cycling one degree per frame when canvasColor
 * is -1, and canvasColor otherwise. The UI thread and the draw thread both use path, paint,
 * background and canvasColor.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

public class SurfaceViewDrawBoardView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint paint = new Paint();
    private Path path = new Path();
    private Canvas bufferCanvas;
    private Bitmap background;
    private float lastX, lastY;
    private DrawThread drawThread;
    /**
     * -1 selects the cycling hue; any other value is drawn as a fixed colour.
     */
    int canvasColor;

    protected SurfaceViewDrawBoardView(Context context) {
        super(context);
        // Registering the callback lets the surface lifecycle start and stop the draw thread.
        getHolder().addCallback(this);
    }

    /**
     * ペン色設定
     */
    public void setPaintColor(String colorName) {

        // A null name throws NullPointerException from the string switch, and an unknown name
        // makes the pen black.
        switch (colorName) {
            case "red":
                paint.setColor(Color.RED);
                break;
            case "green":
                paint.setColor(Color.GREEN);
                break;
            case "blue":
                paint.setColor(Color.BLUE);
                break;
            case "yellow":
                paint.setColor(Color.YELLOW);
                break;
            case "canvasColor":
                // This case changes the board colour, not the pen colour.
                canvasColor = Color.BLUE;
                break;
            default:
                paint.setColor(Color.BLACK);
                break;
        }
    }

    /**
     * ペン太さ設定
     */
    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Starts a new contour at the touch point, without a line from the previous point.
                path.moveTo(x, y);
                break;

            case MotionEvent.ACTION_UP:
                // bufferCanvas exists only after the first surfaceCreated; the stroke is drawn
                // here once and becomes part of the bitmap.
                bufferCanvas.drawPath(path, paint);
                // Emptied so that the draw thread shows no live stroke until the next touch down.
                path.reset();
                break;

            case MotionEvent.ACTION_MOVE:
                // Each curve uses the previous point as control and ends at the midpoint: last
                // (0,0) and now (10,20) curve to (5,10).
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("SurfaceViewDrawBoard", "surfaceCreated");
        // The drawing is kept across surfaces; it is made at the view's size the first time.
        if (background == null) {
            // The bitmap is sized only on the first surface and keeps that size after later size
            // changes; createBitmap throws if either size is 0.
            background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(background);
        }
        // A Thread can be started only once, so each new surface gets a new thread. running is
        // set before start so the loop does not exit at once.
        drawThread = new DrawThread();
        drawThread.running = true;
        drawThread.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v("SurfaceViewDrawBoard", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("SurfaceViewDrawBoard", "surfaceDestoryed");
        // The loop stops at its next check; this method does not wait for the thread to end.
        drawThread.running = false;

    }

    class DrawThread extends Thread {
        public boolean running;
        private SurfaceHolder surfaceHolder = getHolder();
        /**
         * Hue 0, full saturation and full value.
         */
        private float[] hsv = {0, 1, 1};
        SurfaceViewDrawBoardView board = SurfaceViewDrawBoardView.this;

        /**
         *  描画ループ
         */
        @Override
        public void run() {
            while (running) {
                Log.v("SurfaceViewDrawBoard", Thread.currentThread().getName());
                // lockCanvas returns null while no surface is available; that frame is then
                // skipped but the hue still advances.
                Canvas canvas = surfaceHolder.lockCanvas();
                // The hue climbs to 360 and then wraps to 0, so a full cycle takes 361 frames, at
                // least 7.2 s at 20 ms each.
                hsv[0] = hsv[0] + 1 <= 360 ? hsv[0] + 1 : 0;
                if (null != canvas) {
                    if (-1 == board.canvasColor) {
                        canvas.drawColor(Color.HSVToColor(hsv));
                    } else {
                        canvas.drawColor(board.canvasColor);
                    }
                    canvas.drawBitmap(board.background, 0, 0, new Paint());
                    canvas.drawPath(board.path, board.paint);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                try {
                    // The sleep caps the loop at about 50 frames per second.
                    TimeUnit.MILLISECONDS.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Passing -1 switches the background to the cycling hue.
     */
    public void setCanvasColor(int canvasColor) {
        this.canvasColor = canvasColor;
    }
}
