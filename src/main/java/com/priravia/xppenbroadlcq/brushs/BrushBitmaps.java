/*
 * Builds brush-tip bitmaps by picking a mipmap from the static styleType and brushIndex and
 * turning it into a mask: a solid background color with the image's opaque parts cut out. Those
 * static fields are global state that getBrushBitmap reads, so they must be set before it is
 * called.
 */
package com.priravia.xppenbroadlcq.brushs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

import com.priravia.xp_penbroadlcq.R;

/**
 * 笔刷
 */
public class  BrushBitmaps {
    public  static int layer;
    private static int count = -1;
    public  static int brushIndex;//笔刷类型
    public  static int mode;
    public  static int styleType;//笔刷风格
    public  static int flag;
    public  static String normalText = "正常";

    /**
     * The drawable must be a BitmapDrawable or the cast throws. The image is scaled 3 px larger on
     * each axis, so strokeWidth 20 and strokeHeight 10 give a 23 by 13 result.
     */
    public static Bitmap createBrushBitmap(int drawableId, int bgColor, Resources resources, int strokeWidth, int strokeHeight) {
        Bitmap originBitmap = ((BitmapDrawable) resources.getDrawable(drawableId)).getBitmap();
        originBitmap = Bitmap.createScaledBitmap(originBitmap, strokeWidth + 3, strokeHeight + 3, true);
        //create mutable bitmap from original bitmap to draw
        Bitmap mutableBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The ARGB_8888 copy is mutable so the Canvas can draw into it and keep alpha; it is
        // flooded with bgColor first.
        Canvas canvas = new Canvas();
        canvas.setBitmap(mutableBitmap);

        Paint fillPaint = new Paint();
        fillPaint.setColor(bgColor);
        canvas.drawPaint(fillPaint);

        Paint maskPaint = new Paint();
        maskPaint.setFilterBitmap(true);
        // DST_OUT keeps the destination times one minus the source alpha: an opaque brush pixel
        // leaves transparency, a transparent one leaves bgColor, and alpha 128 keeps about half of
        // bgColor's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(originBitmap, 0,0, maskPaint);
        return mutableBitmap;
    }

    public static Bitmap getBrushBitmap(int bgColor, Resources resources, int strokeWidth, int strokeHeight) {
        // The launcher icon is used only when styleType is 0 and brushIndex is not 1, 3 or 4, for
        // example 0 or 2.
        int drawableId = R.mipmap.ic_launcher_round;
        if (styleType == 0) {
            if (brushIndex == 1) {
                drawableId = R.mipmap.paint_brush03;
            } else if (brushIndex == 3) {
                drawableId = R.mipmap.ping_paint_brush03;
            } else if (brushIndex == 4) {
                drawableId = R.mipmap.circle_paint_brush03;
            }
        } else if (styleType == 1) {
            if (brushIndex == 0) {
                drawableId = R.mipmap.huazhi_brush;
            } else if (brushIndex == 1) {
                drawableId = R.mipmap.huazhi_kuosan;
            } else if (brushIndex == 2) {
                drawableId = R.mipmap.huazhi_kuosan_and_zao;
            } else if (brushIndex == 3) {
                drawableId = R.mipmap.ping_huazhi;
            } else {
                drawableId = R.mipmap.canvas_huazhi;
            }
        } else {
            if (brushIndex == 0) {
                drawableId = R.mipmap.canvas_brush01;
            } else if (brushIndex == 1) {
                drawableId = R.mipmap.canvas_kuosan;
            } else if (brushIndex == 2) {
                drawableId = R.mipmap.canvas_kuosan_and_zao;
            } else if (brushIndex == 3) {
                drawableId = R.mipmap.ping_canvas;
            } else {
                drawableId = R.mipmap.circle_canvas;
            }
        }
        return createBrushBitmap(drawableId, bgColor, resources, strokeWidth, strokeHeight);
    }
}
