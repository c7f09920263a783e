/*
 * Callback reporting a new point as float x and y coordinates.
 */
package com.priravia.xppenbroadlcq.listener;

public interface PointListener {
    void onPointChanged(float x, float y);
}
