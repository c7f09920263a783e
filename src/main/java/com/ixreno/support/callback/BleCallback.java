/*
 * Callbacks the GATT connection layer uses to report link changes, characteristic updates, RSSI
 * reads, service discovery and connect time-outs to its owner.
 */
package com.ixreno.support.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface BleCallback {

    void onConnected();

    void onCharacteristic(BluetoothGattCharacteristic characteristic);

    void onRssiRead(int rssi, int status);

    void onDisconnected();

    void onServicesDiscovered();

    void onConnectTimeout();

    /** A characteristic read or descriptor write has finished. */
    void onGattOperationDone();

}
