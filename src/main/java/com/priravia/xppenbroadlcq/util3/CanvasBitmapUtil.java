/*
 * The result takes the lower bitmap's size. The upper bitmap is drawn at the origin over it with
 * default blending, so any part beyond that size is cut off.
 */
package com.priravia.xppenbroadlcq.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图层合并：把上层位图叠加到下层位图上，得到新位图。
 */
public class CanvasBitmapUtil {

    public static Bitmap overlayBitmap(Bitmap lower, Bitmap upper) {
        Bitmap merged = Bitmap.createBitmap(lower.getWidth(), lower.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(lower, 0, 0, null);
        canvas.drawBitmap(upper, 0, 0, null);
        return merged;
    }
}
