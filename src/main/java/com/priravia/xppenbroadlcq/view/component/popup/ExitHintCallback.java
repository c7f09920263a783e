/*
 * Receives the three choices of the exit popup: exit, save and cancel.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

public interface ExitHintCallback {

    void onExit();

    void onSave();

    void onCancel();
}
