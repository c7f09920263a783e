/*
 * Reads the full physical display size in pixels by calling Display.getRealMetrics through
 * reflection. The size is not reduced by system decorations such as the navigation bar. Each
 * method returns 0 when the reflective lookup or call fails, so callers should treat 0 as unknown.
 */
package com.priravia.xppenbroadlcq.util3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 工具类
 */

public class DisplayUtil {

    /**
     * 获得屏幕高度
     */
    public static int getRealHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            // Any exception from the class lookup, the method lookup or invoke is caught below,
            // and realHeight then stays 0.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getRealWidth(Context context) {
        int realWidth = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // widthPixels follows the current rotation, so width and height swap when the device
            // turns.
            realWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return realWidth;
    }
}
