/*
 * Public final entry point for the package-private connector. It builds the connector from new
 * scan, GATT and data-protocol instances and re-exposes its operations as final public methods,
 * each of which delegates to the superclass.
 */
package com.ixreno.support.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ixreno.support.protocol.gatt.BleGattManager;
import com.ixreno.support.protocol2.BleDataProtocol;
import com.ixreno.support.scan.ScanManager;
import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

public final class DefaultBleConnector extends BleConnector {
    public DefaultBleConnector() {
        super(
                new ScanManager(),
                new BleGattManager(),
                new BleDataProtocol());
    }

    @Override
    public final boolean isDeviceConnected(
            Context context,
            @NonNull String deviceAddress) {
        return super.isDeviceConnected(context, deviceAddress);
    }

    @Override
    public final void connect(
            Context context,
            BluetoothDevice device,
            GalviRioListener bleCallback) {
        super.connect(context, device, bleCallback);
    }

    @Override
    public final void scan(
            Context context,
            BluetoothTabletListener callback,
            long delay) {
        super.scan(context, callback, delay);
    }

    /**
     * Calls setCallback directly instead of going through the base bindCallback; the effect is the
     * same, since that method only forwards to setCallback.
     */
    @Override
    public final void bindCallback(GalviRioListener ble) {
        super.setCallback(ble);
    }
}
