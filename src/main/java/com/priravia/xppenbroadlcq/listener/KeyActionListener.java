/*
 * Callbacks for key presses by index, a reset, and movement deltas.
 */
package com.priravia.xppenbroadlcq.listener;

public interface KeyActionListener {
    void onKeyPressed(int index);
    void onReset();
    void onMove(int deltaX, int deltaY);
}
