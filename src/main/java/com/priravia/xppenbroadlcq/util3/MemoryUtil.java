package com.priravia.xppenbroadlcq.util3;

import android.app.ActivityManager;
import android.content.Context;

/** Decides once at start whether the device has memory enough for the raw-pixel undo path. */
public class MemoryUtil {
    private static final int HIGH_MEMORY_CLASS_MB = 256;

    /**
     * Stays false until updateMemoryClass runs.
     */
    public static boolean isHighMemory;

    public static void updateMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // getMemoryClass is the per-app heap limit in MB; 256 or more counts as high.
        isHighMemory = memoryClass >= HIGH_MEMORY_CLASS_MB;
    }
}
