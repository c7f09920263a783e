package com.selnolin.pentabletinterfacelibrary;

import android.bluetooth.BluetoothDevice;

import com.selnolin.pentabletinterfacelibrary.callback.StateCallback;

/**
 * Receives the Bluetooth scan events: each pen found, the scan's start and stop, the connecting
 * flag and the device text reports.
 */
public interface BluetoothTabletListener extends StateCallback {

    /** A named device found by the scan, with its signal strength and advertisement bytes. */
    void onDataReceived(BluetoothDevice device, int rssi, byte[] data);

    /**
     * Reports whether a connection attempt is in progress.
     */
    void setConnected(boolean isConnected);

    /**
     * A device text report.
     */
    void onDeviceName(String name);
}
