/*
 * Lazily creates one process-wide DiskLruCache in the app cache directory, tied to the app
 * version, with one value per entry. Its byte cap of 1572864000 equals 1500 times 1024 times 1024.
 * getInstance creates it under a class lock.
 */
package com.priravia.xppenbroadlcq.cache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;

public class DiskDataCache {
    private Context context;
    private static DiskDataCache instance;
    private DiskLruCache diskCache;
    private final int maxSize;

    private DiskDataCache(Context context) {
        maxSize = 1500;
        this.context = context;
        if (diskCache == null) {
            try {
                diskCache = DiskLruCache.open(CacheUtils.getCacheDir(context), CacheUtils.getAppVersion(context), 1, 1572864000L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static DiskDataCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DiskDataCache.class) {
                if (instance == null) {
                    // The application context is stored; the context of any later call is ignored
                    // once the instance exists.
                    instance = new DiskDataCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Prints a stack trace and returns null when getInstance has not run yet.
     */
    public static DiskDataCache requireInstance() {
        try {
            if (instance == null) {
                throw new Exception("DiskDataCache instance is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /*清空DiskDataCache*/
    public void delete() {
        try {
            diskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
