package com.priravia.xppenbroadlcq.view;

/**
 * The callback interface of pen data event
 */

public interface DataCallback {

    /**
     *  model change callback
     * @param model_no model number
     */
    void onModeChanged(int model_no);
    /**
     * key1 carries a raw byte value and x and y are device coordinates.
     */
    public void onPenData(byte key1, int x, int y);
    /**
     * The same as onPenData, with an added pressure reading.
     */
    public void onPenDataWithPressure(byte key1, int x, int y, short pressure);
    public void onCursorMoved(int x, int y, int type);

}
