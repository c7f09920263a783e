package com.selnolin.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Process-wide key/value settings (for now the chosen language), backed by one SharedPreferences file. */
public final class SharedPrefs {
    private static final String FILE_NAME = "selnolin_prefs";
    /** When set, every write and wipe is logged. */
    public static boolean debug = true;
    private static SharedPreferences prefs;

    private SharedPrefs() {
    }

    public static void init(Context context) {
        // Uses the application context so the file does not hold the caller. Call this before any
        // get or put, because prefs is null until then.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (debug) {
            Logger.getInstance().info("SharedPrefs put " + key + " = " + value);
        }
        // apply writes to disk later; a getString right after it still sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void removeAll() {
        if (debug) {
            Logger.getInstance().info("SharedPrefs removeAll");
        }
        prefs.edit().clear().apply();
    }
}
