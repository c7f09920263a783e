/*
 * Receives what BleDataProtocol decodes: button events with X, Y and optional Z, the device's
 * maximum X/Y, and frame hex strings.
 */
package com.ixreno.support.protocol2;

import com.ixreno.support.protocol.BleProtocol;

public interface BleDataCallback extends BleProtocol {

    void onButtonEvent(byte key, int x, int y);
    void onButtonEventWithExtra(byte key, int x, int y, short z);
    void onMaxXy(int type, int maxX, int maxY, int z, int maxPressure);
    void onDataString(String hexData);
}
