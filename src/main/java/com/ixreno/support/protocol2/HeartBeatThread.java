/*
 * Runs the heartbeat send off the calling thread. It is started through startHeartBeat when a
 * single-file success reply arrives, and the send result is ignored.
 */
package com.ixreno.support.protocol2;

import com.ixreno.support.protocol.BleFrame;

/**
 * Sends a single heartbeat, only once usesCommandPackets has been set.
 */
final class HeartBeatThread extends Thread {
    private BleDataProtocol bleProtocol;

    HeartBeatThread(BleDataProtocol protocol) {
        this.bleProtocol = protocol;
    }

    @Override
    public final void run() {
        super.run();
        // The flag is read when the thread runs, not when it was started.
        if (bleProtocol.usesCommandPackets) {
            bleProtocol.sendBytes(BleFrame.parseHex(bleProtocol.heartBeatFrame));
        }

    }
}
