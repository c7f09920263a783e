package com.selnolin.pentabletinterfacelibrary;

/**
 * Callbacks of the pen tablet (USB and BLE): status, debug text, pen points, keys and the device
 * limits.
 */
public interface GalviRioListener {

    /**
     * Connection status: 9 opening, -9 unknown model, 0 connected, 3 failed or refused, -3 closed,
     * -4 detached, -6 no tablet found in time.
     */
    void setMode(int mode);

    /** Debug text. */
    void setName(String name);

    /** Express key or knob event (status 0xF0). */
    void sendRequest(byte id, int data, int value);

    /** Keyboard-style key event. */
    void sendCommand(byte id, int data, int value);

    /** Pen point: status, x, y and pressure. */
    void sendCommandWithValue(byte status, int x, int y, short pressure);

    /** Device limits (USB: 12, max X, max Y, bytes 6-7 of the info reply, pressure levels). */
    void sendEvent(int type, int x, int y, int z, int pressure);
}
