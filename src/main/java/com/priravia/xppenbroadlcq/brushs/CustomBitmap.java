/*
 * View that owns an ARGB_8888 bitmap and draws it at its top-left corner with paint alpha 125 of
 * 255, about 49 percent opacity. The bitmap starts at 500 by 500 and is replaced by one matching
 * the view on each size change. setColor stores a color and invalidates, so onDraw applies it to
 * the paint on the next pass.
 */
package com.priravia.xppenbroadlcq.brushs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CustomBitmap  extends View {

    private Paint paint;
    private  Bitmap bitmap;
    private BitmapShader shader;
    private int color;

    public CustomBitmap(Context context) {
        super(context);
        init();
    }

    public CustomBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBitmap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so a bitmap and paint exist before the first layout.
     */
    private void init(){
        paint = new Paint();
        bitmap = Bitmap.createBitmap(500,500,Bitmap.Config.ARGB_8888);
        shader =new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        Log.i("bitmap","bitmap init");
        color = Color.RED;
    }

    /**
     * onSizeChanged resets color to red, so a color set before the view is first sized is
     * replaced.
     */
    public void setColor(int c){
        this.color = c;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint settings are reapplied on every draw because onSizeChanged swaps in a fresh Paint.
        paint.setStrokeWidth(5.0f);
        paint.setAlpha(125);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap,0.0f,0.0f,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint = new Paint();
        // Remade at the new size, which drops any content; at least 1 x 1, since createBitmap
        // throws if w or h is 0.
        bitmap = Bitmap.createBitmap(Math.max(w, 1),Math.max(h, 1),Bitmap.Config.ARGB_8888);
        shader =new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        Log.i("bitmap","bitmap init");
        color = Color.RED;
    }
}
