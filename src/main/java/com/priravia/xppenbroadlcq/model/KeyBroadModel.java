package com.priravia.xppenbroadlcq.model;

/** One stored express key: its function (KeyBroadEnum index) and the hand mode (0 right, 1 left). */
public class KeyBroadModel {
    /**
     * No range check is made; any int is kept as given.
     */
    private int keyType;
    private int keyIndex;

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }
}
