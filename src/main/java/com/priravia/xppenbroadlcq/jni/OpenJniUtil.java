/*
 * The instance is created once and shared. getByteBitmap reads bytes from index 0 up to length
 * into the given bitmap, which must already have the size and config those pixels were taken from.
 */
package com.priravia.xppenbroadlcq.jni;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 把 BitmapUtil.toBytes 得到的原始像素直接拷入已有的可变位图（没有本地库，用 Java 拷贝）。
 */
public class OpenJniUtil {
    private static final OpenJniUtil instance = new OpenJniUtil();

    public static OpenJniUtil getInstance() {
        return instance;
    }

    public void getByteBitmap(byte[] bytes, Bitmap bitmap, int length) {
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes, 0, length));
    }
}
