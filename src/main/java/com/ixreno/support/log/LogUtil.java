/*
 * Static entry points for error, debug and warning messages used throughout the Bluetooth code.
 */
package com.ixreno.support.log;

public final class LogUtil {
    private static boolean enabled;

    public static void e(String message) {
    }

    public static void d(String message) {
    }

    public static void w(String message) {
    }

}
