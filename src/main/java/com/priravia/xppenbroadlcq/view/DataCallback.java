package com.priravia.xppenbroadlcq.view;

/**
 * The callback interface of pen data event
 */

public interface DataCallback {

    /**
     * Connection status callback
     * @param mode connection status, as in GalviRioListener.setMode
     */
    void onModeChanged(int mode);
    /**
     * status carries a raw byte value and x and y are device coordinates.
     */
    public void onPenData(byte status, int x, int y);
    /**
     * The same as onPenData, with an added pressure reading.
     */
    public void onPenDataWithPressure(byte status, int x, int y, short pressure);
    public void onCursorMoved(int x, int y, int pressure);

}
