package com.ixreno.support;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

public class BleInitializer {
    /**
     * Takes Bluetooth's current state and registers the receiver that follows it on the context.
     */
    public static void init(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothOpenReceiver.enabled = adapter != null && adapter.isEnabled();
        BluetoothOpenReceiver.isOpen = BluetoothOpenReceiver.enabled;
        context.registerReceiver(new BluetoothOpenReceiver(),
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
