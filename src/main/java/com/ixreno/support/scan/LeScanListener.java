/*
 * Receives legacy LE scan results for a ScanManager, drops devices without a name and repeats by
 * address, and passes each new device through the ScanCallback. Building one replaces the owner's
 * device list, so repeats are filtered only within a single scan.
 */
package com.ixreno.support.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.ixreno.support.log.LogUtil;

import java.util.ArrayList;

final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    private ScanCallback callback;
    private ScanManager owner;

    LeScanListener(ScanManager owner, ScanCallback callback) {
        this.owner = owner;
        this.callback = callback;
        this.owner.devices = new ArrayList<>();
        LogUtil.w("FitLeScanCallback");
    }

    @Override
    public final void onLeScan(
            BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (null == device) {
            return;
        }
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        // With no scan listener on the owner, every result is dropped and the shared scanning flag
        // is cleared.
        if (owner.listener == null) {
            LogUtil.d("iUgBleImpl : null");
            if (ScanManager.scanning) {
                ScanManager.scanning = false;
            }
            return;
        }
        boolean isNew = true;

        // Linear search over the devices found so far; a matching address sets isNew to false, and
        // the loop still runs to the end.
        for (int i = 0; i < this.owner.devices.size(); i++) {
            if (device.getAddress().equals(
                    ((BluetoothDevice) this.owner.devices.get(i)).getAddress())) {
                isNew = false;
            }
        }
        // A device is recorded only when a callback exists; otherwise a later report of the same
        // device counts as new again.
        if (isNew && null != callback) {
            LogUtil.w("device : " + device.getName());
            owner.devices.add(device);
            callback.onDeviceFound(
                    device, rssi, scanRecord);
        }
    }
}
