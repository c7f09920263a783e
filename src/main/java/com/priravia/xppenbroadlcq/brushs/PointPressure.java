/*
 * Immutable stroke point: the three values are fixed by the constructor and only read back, so a
 * changed point needs a new object.
 */
package com.priravia.xppenbroadlcq.brushs;

/**
 * 一个笔画点：坐标和压力（笔画点记录时为压力值或换算后的线宽）。
 */
public class PointPressure {
    private float x;
    private float y;
    private float pressure;

    public PointPressure(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }
}
