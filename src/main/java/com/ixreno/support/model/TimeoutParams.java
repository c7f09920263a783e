/*
 * Scan request parameters: the BluetoothTabletListener for scan results and the timeout, which
 * ScanManager uses as a millisecond delay before stopping; the inherited value carries the
 * context.
 */
package com.ixreno.support.model;

import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;

public final class TimeoutParams extends ValueHolder {
    private BluetoothTabletListener callback;

    public final BluetoothTabletListener getCallback() {
        return callback;
    }

    public final void setCallback(BluetoothTabletListener callback) {
        this.callback = callback;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private long timeout;
}
