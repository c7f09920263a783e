/*
 * Plain mutable value object for a brush's mode, color, size and speed; mode is a byte and speed a
 * short, so callers must narrow larger values with an explicit cast before calling setMode or
 * setSpeed.
 */
package com.priravia.xppenbroadlcq.brushs;

public class BrushParams {
    private byte mode;
    private int color;
    private int size;
    private short speed;

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }
}
