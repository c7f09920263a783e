package com.ixreno.support;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows Bluetooth being switched on and off. The connector disconnects and resets only while
 * {@link #enabled}, and reconnects a known pen only while {@link #isOpen}.
 */
public final class BluetoothOpenReceiver extends BroadcastReceiver {
    public static boolean enabled;
    public static boolean isOpen;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions leave both flags as they were.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra reads as ERROR. Every state but STATE_ON clears both flags, and that
            // includes turning on.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            enabled = state == BluetoothAdapter.STATE_ON;
            isOpen = enabled;
        }
    }
}
