/*
 * LinearLayout that hosts a UsbDrawBoardLcqView and applies a stored Matrix to its canvas when
 * drawing. Only the one-argument constructor creates and adds the draw board and sizes the frame
 * from the screen width; the attribute constructors leave drawBoard null. setMatrix swaps the
 * matrix and schedules a redraw, and getMatrix hands back that same object.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

public class CanvasFrame extends LinearLayout {
    /**
     * Starts as identity; onDraw concatenates it onto the canvas, and getMatrix returns this field
     * rather than the view's own transform.
     */
    Matrix matrix = new Matrix();
    private Context context;
    public UsbDrawBoardLcqView drawBoard;

    public CanvasFrame(Context context) {
        super(context);
        this.context = context;
        initDrawBoard();
        //调出系统窗口管理器
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //创建获取设备屏幕尺寸的实例
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        // The height is 1.414 times the screen width, a square-root-of-two page ratio; e.g. width
        // 1000 gives height 1414.
        setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.414)));
        setWillNotDraw(false);
        // The software layer makes this view draw into a software bitmap instead of through
        // hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CanvasFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);
    }

    public CanvasFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }

    private void initDrawBoard() {
        drawBoard = new UsbDrawBoardLcqView(context);
        addView(drawBoard);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(matrix);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        // new Handler() binds to the calling thread's looper, so setMatrix needs a thread that has
        // one; postInvalidate then runs on a later pass of that looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
    }
}
