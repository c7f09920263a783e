/*
 * Receives listener-directed results: the code 103 flag and code 64 frame hex.
 */
package com.ixreno.support.protocol2;

public interface DataListener {
    void onFlagResult(boolean isTrue);
    void onHexData(String hexData);
}
