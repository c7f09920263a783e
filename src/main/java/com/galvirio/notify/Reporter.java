/*
 * Base for objects that hold a listener and send text through the Notifier singleton. report drops
 * null messages, then passes each message to the listener and to logError.
 */
package com.galvirio.notify;

import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

public class Reporter {
    public GalviRioListener listener;
    /**
     * Shared static flag; Notifier reads the same field as UsbConnector.debugMode.
     */
    public static boolean debugMode;

    private static boolean isNull(String text) {
        return text == null;
    }

    public final void report(String message) {
        if (isNull(message)) {
            return;
        }
        Notifier.getInstance().logToListener(message, listener);
        if (!isNull(message)) {
            Notifier.getInstance().logError(message);
        }
    }
}
