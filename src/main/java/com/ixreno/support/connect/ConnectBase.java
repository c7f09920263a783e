/*
 * Base for connectors. The public connect and scan calls wrap their arguments in parameter
 * objects, with the context stored as a ContextParams in the untyped value, and hand them to the
 * subclass's doConnect or doScan. bindCallback only forwards to setCallback.
 */
package com.ixreno.support.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixreno.support.log.LogUtil;
import com.ixreno.support.model.ContextParams;
import com.ixreno.support.model.DeviceParams;
import com.ixreno.support.model.TimeoutParams;
import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

abstract class ConnectBase {
    /**
     * Receives params whose value is a ContextParams, along with the device and the listener.
     */
    abstract void doConnect(final DeviceParams params);

    abstract void doScan(TimeoutParams params);

    public void connect(Context context, BluetoothDevice device, GalviRioListener bleCallback) {
        LogUtil.d("connectBle");
        DeviceParams params = new DeviceParams();

        params.setValue(createContext(context));
        params.setDevice(device);
        params.setCallback(bleCallback);

        doConnect(params);
    }

    public void scan(Context context, BluetoothTabletListener callback, long delay) {
        TimeoutParams params = new TimeoutParams();
        params.setValue(createContext(context));
        params.setCallback(callback);
        params.setTimeout(delay);

        doScan(params);
    }

    /**
     * Builds a new holder on each call and stores the context exactly as given, null included.
     */
    private static ContextParams createContext(Context context) {
        ContextParams params = new ContextParams();
        params.setContext(context);
        return params;
    }

    public void bindCallback(GalviRioListener ble) {
        setCallback(ble);
    }

    abstract void setCallback(GalviRioListener bleCallback);
}
