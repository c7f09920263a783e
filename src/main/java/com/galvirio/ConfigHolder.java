package com.galvirio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.galvirio.config.manager.ConfigManager;
import com.galvirio.usb.UsbConnector;
import com.galvirio.usb.UsbDataThread;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;
import com.selnolin.pentabletinterfacelibrary.device.DeviceInfo;
import com.selnolin.pentabletinterfacelibrary.device.TabletInfo;

/**
 * The app's entry to the USB tablet: one UsbConnector for the whole process, plus the SDK config.
 */
public final class ConfigHolder {
    private static ConfigHolder instance;

    private final UsbConnector connector = new UsbConnector();

    /**
     * Synchronized so two threads calling first at the same moment still get one holder, and so
     * one connector.
     */
    public static synchronized ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    /**
     * Applies the default config: permission time-out and debug text off.
     */
    public void init() {
        ConfigManager.getInstance().configure(false);
    }

    /**
     * Drops the permission timer bound to the last listener and stops the current reader, before a
     * new connect and when the tablet is detached.
     */
    public void reset() {
        connector.cancelPermissionTimer();
        connector.stopReader();
    }

    public void connect(Context context, GalviRioListener listener, ProgressDialog progressDialog) {
        connector.connectWithDialog(context, listener, progressDialog);
    }

    public void disconnect() {
        connector.disconnect();
    }

    /**
     * Stops reading; the next connect opens the tablet again.
     */
    public void release() {
        connector.stopReader();
    }

    /**
     * Disconnects and then stops the reader. Disconnect alone leaves the reader running, and
     * release alone leaves the connection open.
     */
    public void close() {
        connector.disconnect();
        connector.stopReader();
    }

    /**
     * Never null: before any reader has read the tablet, every field holds the text "null".
     */
    public DeviceInfo getDeviceInfo() {
        // Read once, so the null check and the call see the same reader.
        UsbDataThread reader = connector.readerThread;
        return reader != null ? reader.getDeviceData() : UsbDataThread.placeholderDeviceData();
    }

    public TabletInfo getTabletInfo() {
        // The same object as getDeviceInfo, including the "null" placeholder before any read.
        return getDeviceInfo();
    }

    /**
     * Sends the tablet's callbacks to another listener by opening the tablet again for it.
     */
    public void setListener(Activity activity, GalviRioListener listener) {
        connector.connect(activity, listener);
    }

    /**
     * The key-settings screen opens the tablet for itself (setListener), so the main screen's
     * reader is stopped first.
     */
    public void prepareKeySetting() {
        reset();
    }
}
