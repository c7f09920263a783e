/*
 * Lazily created singleton whose synchronized methods take log messages. logToListener forwards a
 * message to the listener's setName, but only when the debug flag is set and the listener is
 * non-null.
 */
package com.galvirio.notify;

import com.galvirio.usb.UsbConnector;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

public final class Notifier {
    private static Notifier instance = null;
    private static boolean debugEnabled;

    public static Notifier getInstance() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }


    public final synchronized void logInfo(String message) {

    }

    public final synchronized void logToListener(String message, GalviRioListener listener){
        // debugMode is Reporter's static flag, inherited by UsbConnector, so one switch governs
        // this output and Reporter's other debug checks.
        if (UsbConnector.debugMode && listener != null) {
            listener.setName(message);
        }
    }

    public final synchronized void logVerbose(String message) {

    }

    public final synchronized void logError(String message) {

    }
}
