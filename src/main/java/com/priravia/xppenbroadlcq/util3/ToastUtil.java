/*
 * Keeps two reusable Toast instances in static fields, so a repeated message replaces the text of
 * an existing toast instead of stacking a new one. Both are built on the application context, so
 * the cached toasts keep no reference to an activity.
 */
package com.priravia.xppenbroadlcq.util3;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast消息
 */

public class ToastUtil {

    private static Toast toastPrimary;
    private static Toast toastSecondary;

    public static void showToast(Context context, String message) {
        if (toastPrimary == null) {
            // Only the first call creates the toast. Later calls just setText and show on it, so
            // the duration stays LENGTH_SHORT.
            toastPrimary = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toastPrimary.show();
        } else {
            toastPrimary.setText(message);
            toastPrimary.show();
        }
    }
    public static void showSecondaryToast(Context context, String message) {
        if (toastSecondary == null) {
            toastSecondary = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toastSecondary.show();
        } else {
            toastSecondary.setText(message);
            toastSecondary.show();
        }
    }
}
