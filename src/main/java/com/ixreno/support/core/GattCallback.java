package com.ixreno.support.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.ixreno.support.BleConfig;
import com.ixreno.support.callback.BleCallback;

/**
 * Hands Android's GATT callbacks to the connector, and reports a connection that is not made
 * within {@link BleConfig#timeout} as a time-out.
 */
public final class GattCallback extends BluetoothGattCallback {
    /**
     * The attempt whose time-out runs. A pen connected before keeps its first callback, so any
     * link that comes up ends it.
     */
    private static GattCallback waiting;
    private final BleCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask;

    public GattCallback(BleCallback callback) {
        this.callback = callback;
        timeoutTask = () -> callback.onConnectTimeout();
        // Cancels the previous attempt's time-out first, so only the newest attempt can report
        // one.
        endWaiting();
        waiting = this;
        // Posted on the main looper, so onConnectTimeout runs on the main thread.
        handler.postDelayed(timeoutTask, BleConfig.timeout);
    }

    private static synchronized void endWaiting() {
        if (waiting != null) {
            waiting.handler.removeCallbacks(waiting.timeoutTask);
            waiting = null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Ends the time-out of whichever GattCallback is waiting, before the connector hears
            // of the link.
            endWaiting();
            callback.onConnected();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect leaves any pending time-out in place.
            callback.onDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // The connector then looks up the pen's services on its gatt.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.onServicesDiscovered();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        callback.onCharacteristic(characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Called whatever the status, so a failed read also counts as done.
        callback.onGattOperationDone();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Also called whatever the status.
        callback.onGattOperationDone();
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        callback.onRssiRead(rssi, status);
    }
}
