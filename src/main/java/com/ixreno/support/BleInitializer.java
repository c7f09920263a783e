package com.ixreno.support;

import android.content.Context;

public class BleInitializer {
    /**
     * Does nothing with the context; callers may pass any value, including null.
     */
    public static void init(Context context) {
    }
}
