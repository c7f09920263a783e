package com.priravia.xppenbroadlcq.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class CacheUtils {
    /** Folder of the app's data cache, inside the app's cache directory. */
    public static File getCacheDir(Context context) {
        // Only builds the path. The folder is not created here.
        return new File(context.getCacheDir(), "data");
    }

    /** The app's versionCode; a cache opened under another version starts empty. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 1 when the package cannot be found.
            return 1;
        }
    }
}
