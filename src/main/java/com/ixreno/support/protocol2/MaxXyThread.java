/*
 * Sends the max X/Y request from its own thread after a sleep, so sendMaxParam returns at once.
 * The reply is handled later, when it arrives as a notification. A false send result, as when no
 * gatt or callback is set, is only logged. Exceptions, including an interrupted sleep, are printed
 * and the request is skipped.
 */
package com.ixreno.support.protocol2;

import com.ixreno.support.log.Logger;

/**
 * Waits before requesting max XY: 3 s in fast mode, otherwise 2 s. The frame variant depends on
 * usesCommandPackets.
 */
final class MaxXyThread extends Thread {
    private BleDataProtocol bleProtocol;

    MaxXyThread(BleDataProtocol protocol) {
        bleProtocol = protocol;
    }

    @Override
    public final void run() {
        super.run();

        try {
            if (DataParser.isFastMode()) {
                Thread.sleep(3000L);
            } else {
                Thread.sleep(2000L);
            }

            Logger.getInstance().i("isFaOrFdFlag : " + bleProtocol.usesCommandPackets);
            boolean flag;
            // usesCommandPackets is read after the sleep, so a heartbeat or expected reply
            // arriving during the wait changes which frame is sent.
            if (bleProtocol.usesCommandPackets) {
                flag = bleProtocol.sendHexString(bleProtocol.maxXyFrame);
            } else {
                flag = bleProtocol.sendHexString(bleProtocol.maxXyFrameAlt);
            }

            if (!flag) {
                Logger.getInstance().i("Get maxXy exceptions !");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
