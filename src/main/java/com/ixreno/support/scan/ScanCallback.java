/*
 * Single-method sink that receives each device found during a scan.
 */
package com.ixreno.support.scan;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
}
