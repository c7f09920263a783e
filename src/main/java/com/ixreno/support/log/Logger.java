/*
 * Single shared instance, created on the first getInstance call, offering synchronized info and
 * debug message methods.
 */
package com.ixreno.support.log;

public final class Logger {
    private static volatile Logger instance = null;
    private static boolean debug = false;

    public static Logger getInstance() {
        if (null == instance) {
            instance = new Logger();
        }
        return instance;
    }

    public final synchronized void i(String paramString) {
    }

    public final synchronized void d(String paramString) {
    }
}
