/*
 * Routes each touch event first to a pinch-scale detector and then, only while no pinch is in
 * progress, to a tap, scroll and fling detector, with both reporting to one SimpleGestureListener.
 * It also sets the shared static TextSizeUtil.drawingEnabled flag on finger down and up, so any
 * code reading that flag sees drawing blocked during a touch. Callers pass their view's touch
 * events to onTouchEvent and subclass SimpleGestureListener, overriding only the callbacks they
 * need.
 */
package com.priravia.xppenbroadlcq.view.component.painting.gesture;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.priravia.xppenbroadlcq.util3.TextSizeUtil;

public class TouchGestureHelper {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * One listener receives the gesture, double-tap and scale callbacks. On API 19 and later,
     * where the setter exists, quick scale (double tap then drag) is switched off, so a double tap
     * followed by a drag is not read as a pinch.
     */
    public TouchGestureHelper(Context context, SimpleGestureListener simpleGestureListener) {
        this.gestureDetector = new GestureDetector(context, simpleGestureListener);
        this.gestureDetector.setOnDoubleTapListener(simpleGestureListener);
        this.scaleDetector = new ScaleGestureDetector(context, simpleGestureListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.scaleDetector.setQuickScaleEnabled(false);
        }
    }

    /**
     * The scale detector always sees the event first, and the result is true when either detector
     * consumed it.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = this.scaleDetector.onTouchEvent(motionEvent);
        // Drawing stays disabled from the first touch until the finger lifts, and a cancelled
        // gesture never re-enables it here.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            TextSizeUtil.drawingEnabled = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            TextSizeUtil.drawingEnabled = true;
        }
        // While a pinch is in progress the gesture detector is skipped, so no scroll or fling is
        // reported mid-pinch. The non-short-circuit | still runs gestureDetector.onTouchEvent when
        // handled is already true.
        return !this.scaleDetector.isInProgress() ? handled | this.gestureDetector.onTouchEvent(motionEvent) : handled;
    }

    /**
     * An adapter over all three listener interfaces: every callback does nothing, and the boolean
     * ones return false, meaning not consumed.
     */
    public static abstract class SimpleGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }

        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        public void onLongPress(MotionEvent motionEvent) {
        }

        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            return false;
        }

        /**
         * Returning false here makes ScaleGestureDetector ignore the rest of that pinch, so a
         * subclass must override this to receive onScale calls.
         */
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return false;
        }

        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }

        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        public void onShowPress(MotionEvent motionEvent) {
        }

        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    }
}
