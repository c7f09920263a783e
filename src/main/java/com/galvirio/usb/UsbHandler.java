/*
 * Handler holding the connector weakly. Message 11 dismisses and drops the progress dialog,
 * message 1 sends a line to Notifier.logError when a dialog exists, and other codes, such as the 7
 * from startUsb, have no effect.
 */
package com.galvirio.usb;

import android.os.Handler;
import android.os.Message;

import com.galvirio.notify.Notifier;

import java.lang.ref.WeakReference;

final class UsbHandler extends Handler {
    private WeakReference ownerRef;

    UsbHandler(UsbConnector usbConnector) {
        this.ownerRef = new WeakReference<>(usbConnector);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The weak reference can be cleared; a message for a collected connector is dropped.
        UsbConnector connector = (UsbConnector)this.ownerRef.get();
        if (connector == null) {
            return;
        }
        // Message 1 is posted by UsbEnumThread only when both a dialog and a handler exist.
        if (msg.what == 1) {
            if (connector.progressDialog != null) {
                Notifier.getInstance().logError("is no null");
                return;
            }
        } else if (msg.what == 11 && connector.progressDialog != null) {
            connector.progressDialog.dismiss();
            connector.progressDialog = null;
        }

    }
}
