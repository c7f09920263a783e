package com.priravia.xppenbroadlcq.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Screen class (tablet or phone) and the screen width in pixels. */
public class ScreenLayoutUtil {
    /**
     * Read once at class load from the system metrics; later rotations do not update it.
     */
    public static int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static boolean isLargeScreen(Context context) {
        // Size classes rise in value, so LARGE and XLARGE both count as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
