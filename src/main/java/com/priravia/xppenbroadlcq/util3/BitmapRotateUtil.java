/*
 * The caller owns the returned bitmap. When recycle is true, the source bitmap cannot be used
 * after the call.
 */
package com.priravia.xppenbroadlcq.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * 位图旋转：绕中心旋转，返回新的可绘制位图（90/270 度时宽高互换）。
 */
public class BitmapRotateUtil {

    public static Bitmap rotate(Bitmap src, int degrees, boolean recycle) {
        boolean sideways = Math.abs(degrees) % 180 == 90;
        int width = sideways ? src.getHeight() : src.getWidth();
        int height = sideways ? src.getWidth() : src.getHeight();
        Bitmap rotated = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);
        // Shifts the rotated center onto the new bitmap's center. Example: a 200x100 source at 90
        // degrees rotates about (100,50), then shifts by (-50,50) into a 100x200 bitmap.
        matrix.postTranslate((width - src.getWidth()) / 2f, (height - src.getHeight()) / 2f);
        new Canvas(rotated).drawBitmap(src, matrix, null);
        if (recycle) {
            src.recycle();
        }
        return rotated;
    }
}
