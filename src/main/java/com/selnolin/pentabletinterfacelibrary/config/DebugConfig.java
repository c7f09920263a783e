/*
 * Holds one process-wide volatile debug flag, true by default, changed through setEnabled.
 */
package com.selnolin.pentabletinterfacelibrary.config;

public class DebugConfig {

    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        DebugConfig.enabled = enabled;
    }
}
