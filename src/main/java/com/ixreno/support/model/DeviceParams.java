/*
 * Connect request parameters: the target Bluetooth device and the GalviRioListener to notify. When
 * ConnectBase.connect builds one, the inherited value carries a ContextParams.
 */
package com.ixreno.support.model;

import android.bluetooth.BluetoothDevice;

import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

public final class DeviceParams extends ValueHolder {
    private BluetoothDevice device;

    public final BluetoothDevice getDevice() {
        return device;
    }

    public final void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public final GalviRioListener getCallback() {
        return callback;
    }
    public final void setCallback(GalviRioListener callback) {
        this.callback = callback;
    }

    private GalviRioListener callback;
}
