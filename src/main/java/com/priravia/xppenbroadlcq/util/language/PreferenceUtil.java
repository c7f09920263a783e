/*
 * Creates one process-wide wrapper, on first use, around the private "poemTripSpref" preferences
 * file and offers string put and get on it. The first getInstance call decides which Context opens
 * the file; later calls ignore their context argument.
 */
package com.priravia.xppenbroadlcq.util.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * xml文件存储工具类
 */

public class PreferenceUtil {

    private static PreferenceUtil instance;

    /**
     * Static, so every caller shares them; they are set only when the single instance is built.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * 构造方法
     */
    private PreferenceUtil(Context context) {
        prefs = context.getSharedPreferences("poemTripSpref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 获取单例
     */
    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(context);
                }
            }
        }
        return instance;
    }


    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public String getString(String key) {
        // A key that was never stored reads as "".
        return prefs.getString(key, "");
    }
}
