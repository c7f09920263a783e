/*
 * Scans for Bluetooth tablets, lists each device found once, connects to one and relays pen input
 * to a UI callback. A UiCallback is attached through onMessage; until then every pen, mode and
 * request event is dropped. startScan clears the list and re-arms connecting, onDataReceived
 * stores and reports each new address, getDevice picks one by position, and connectDevice starts
 * at most one connection until the next startScan. Pen data arrives through the inherited handler
 * methods, which call dispatchPenEvent and dispatchMove here.
 */
package com.priravia.xppenbroadlcq.pen;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixreno.support.BleFactory;
import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.bean.DeviceInfo;
import com.priravia.xppenbroadlcq.view.UiCallback;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 蓝牙设备处理
 *
 */

@PerActivity
public final class BleScanner<T> extends PenConnector implements BluetoothTabletListener {

    /**
     * Devices kept in the order they were reported through handleResult, so a position passed to
     * getDevice follows that order.
     */
    private List<BluetoothDevice> devices;

    private UiCallback listener;

    /**
     * Cleared by the first connectTo and set again only by resetScan.
     */
    private boolean readyToConnect = true;

    private final int scanTimeout = 5000;

    @Inject
    public BleScanner(T context) {
        // The argument is only logged, never stored.
        Logger.getInstance().info("" + context);
        devices = new ArrayList<>();
    }

    @Override
    public <V> void onMessage(V message) {
        super.onMessage(message);
        // Other message types leave the current listener in place; a later UiCallback replaces it.
        if (message instanceof UiCallback) {
            listener = (UiCallback) message;
        }
    }

    public BluetoothDevice getDevice(int position) {
        // An index at or past the size returns null; a negative position passes this check and
        // devices.get then throws IndexOutOfBoundsException.
        if (devices != null && devices.size() > position) {
            return devices.get(position);
        }
        return null;
    }

    public void connectDevice(BluetoothDevice bleDevice, @NonNull final Context mContext) {
        if (bleDevice != null) {
            // The UI is shown the device only when name and address are both known, but the
            // connection is attempted regardless.
            if (bleDevice.getName() != null && bleDevice.getAddress() != null) {
                if (listener != null) listener.showItem(bleDevice.getName());
            }
            connectTo(bleDevice, mContext);
        } else {
            if (listener != null)
                listener.showMessage("bleDevice : null --- " + "【" + mContext.getString(R.string.connectFails) + "】");
        }
    }

    public void startScan(@NonNull final Context context) {
        // Clearing first means a rescan reports every device again through handleResult and lets
        // connectTo run once more.
        resetScan();
        BleFactory.getInstance().search(context, this, scanTimeout);
    }

    private void resetScan() {
        if (devices != null) devices.clear();
        readyToConnect = true;
    }

    private void connectTo(@NonNull BluetoothDevice bleDevice, @NonNull Context context) {
        // Example: two quick connectDevice calls start only one connect; the second is ignored
        // until startScan resets the flag.
        if (readyToConnect) {
            readyToConnect = false;
            BleFactory.getInstance().connect(context, bleDevice, this);
        }
    }


    @Override
    public void setMode(int id) {
        if (listener == null) {
            return;
        }
        // Modes 9 and -9 skip the view refresh but still reach onModeChanged; every other mode
        // refreshes first.
        if (id != 9 && id != -9) {
            this.listener.refreshView();
        }
        this.listener.onModeChanged(id);
    }

    @Override
    void dispatchPenEvent(byte id, int x, int y, short pressure) {
        // PenConnector keeps inverted true and nothing shown changes it, so sendCommandWithValue
        // passes data and value through here unswapped.
        if (this.listener == null) {
            return;
        }
        this.listener.onPenDataWithPressure(id, x, y, pressure);
    }

    @Override
    void dispatchMove(int x, int y, int pressure) {
        if (this.listener == null) return;
        this.listener.onCursorMoved(x, y, pressure);
    }

    @Override
    public void sendRequest(byte id, int data, int value) {
        // Forwards requests straight to the UI, unlike the empty inherited handler.
        if (this.listener == null) return;
        this.listener.onPenData(id, data, value);
    }

    @Override
    public void onDataReceived(BluetoothDevice device, int rssi, byte[] data) {
        Log.i("shuju", "device : " + device.getName());
        if (devices == null) {
            devices = new ArrayList<>();
        }
        boolean alreadyFound = false;
        // Duplicates are detected by address with a linear pass over all stored devices, so each
        // address is reported and stored once per scan.
        for (int i = 0; i < devices.size(); i++) {
            if (device.getAddress().equals(devices.get(i).getAddress())) {
                alreadyFound = true;
            }
        }
        if (!alreadyFound) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setAddress(device.getAddress());
            deviceInfo.setDeviceName(device.getName());
            if (listener != null) {
                listener.handleResult(deviceInfo);
            }
            // Added after the callback, so during handleResult the new device is not yet reachable
            // through getDevice.
            devices.add(device);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Connection state is not recorded, so readyToConnect stays false after a connect even if it
     * fails or ends, until startScan runs.
     */
    @Override
    public void setConnected(boolean isConnected) {
    }

    @Override
    public void onDeviceName(String name) {
    }

}
