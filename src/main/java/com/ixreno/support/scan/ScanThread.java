/*
 * Starts the owner's LE scan on a new thread, reading its adapter and listener at that moment.
 */
package com.ixreno.support.scan;

final class ScanThread extends Thread {
    private ScanManager owner;

    ScanThread(ScanManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();
        owner.bluetoothAdapter.startLeScan(owner.leScanListener);
    }
}
