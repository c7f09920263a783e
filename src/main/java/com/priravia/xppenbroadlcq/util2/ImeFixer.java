/*
 * Clears the input method manager's link to an activity's views when the device manufacturer is
 * Huawei. It calls the hidden windowDismissed method with the decor view's window token, then
 * nulls the private mLastSrvView field through reflection; any failure is printed and the whole
 * sequence is retried, up to four attempts.
 */
package com.priravia.xppenbroadlcq.util2;

import android.app.Activity;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>解决华为手机输入法内存泄漏</p>
 */

public class ImeFixer {
    /**
     * Never read, so it does not turn the fix off.
     */
    private static boolean enabled = true;
    /**
     * 是否是华为手机
     */
    public static boolean isHuawei() {
        // equalsIgnoreCase matches the manufacturer in any letter case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 修复华为手机输入法内存泄漏，最多尝试4次。
     * @param activity 当前Activity
     */
    public static void fixImeLeak(Activity activity) {
        if (!isHuawei()) {
            return;
        }
        if (activity == null) {
            return;
        }

        // i runs from 1 to 4, so there are four attempts; a success returns at once.
        for (int i = 1; i != 5; ++i) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    // A null manager moves on to the next attempt; after four nulls the method
                    // ends without any effect.
                    continue;
                }
                Method m = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
                m.invoke(imm, activity.getWindow().getDecorView().getWindowToken());

                // If the field lookup or access throws, windowDismissed is called again on the
                // next attempt.
                Field field = InputMethodManager.class.getDeclaredField("mLastSrvView");
                field.setAccessible(true);
                field.set(imm, null);

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
