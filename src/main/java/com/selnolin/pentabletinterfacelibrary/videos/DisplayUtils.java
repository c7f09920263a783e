/*
 * Reads the default display's pixel width or height from the window manager, falling back to 800
 * wide or 1200 high when the service lookup returns null.
 */
package com.selnolin.pentabletinterfacelibrary.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        // The string "window" is the value of Context.WINDOW_SERVICE; the lint suppression covers
        // passing it as a literal.
        @SuppressLint("WrongConstant") WindowManager wm = (WindowManager)context.getSystemService("window");
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } else {
            return 800;
        }
    }

    public static int getScreenHeight(Context context) {
        @SuppressLint("WrongConstant") WindowManager wm = (WindowManager)context.getSystemService("window");
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return 1200;
        }
    }
}
