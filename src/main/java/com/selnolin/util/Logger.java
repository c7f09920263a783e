/*
 * Writes info and error lines to Logcat under one tag, through a single lazily created instance.
 */
package com.selnolin.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "XpPenBroadLcq";
    private static volatile Logger instance;

    public static Logger getInstance() {
        // Double-checked creation; volatile makes the instance fully built before another thread
        // can see it.
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
