/*
 * toBytes and toBitmap form a round trip. The array holds pixel data only, so it must be restored
 * into a bitmap of the size and config it came from.
 */
package com.priravia.xppenbroadlcq.util3;

import android.graphics.Bitmap;

import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import java.nio.ByteBuffer;

/**
 * 画布位图与字节数组互转：字节为 ARGB_8888 的原始像素（与 OpenJniUtil.getByteBitmap 相同的格式）。
 */
public class BitmapUtil {

    public static byte[] toBytes(Bitmap bitmap) {
        // Example: getByteCount is rowBytes times height, so a 100x50 ARGB_8888 bitmap yields
        // 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    // 原始像素不带尺寸，按画布位图的尺寸还原
    public static Bitmap toBitmap(byte[] bytes) {
        // The array must hold at least width times height times 4 bytes for this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(TextSizeUtil.maxHeight / UsbDrawBoardLcqView.bitmapScale,
                TextSizeUtil.maxWidth / UsbDrawBoardLcqView.bitmapScale, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        return bitmap;
    }
}
