/*
 * Adds UI callbacks for messages, view refresh and generic item or result delivery to the pen-data
 * callbacks of DataCallback.
 */
package com.priravia.xppenbroadlcq.view;

/**
 * 回调方法
 */

public interface UiCallback extends DataCallback {
    void showMessage(String message);
    void refreshView();
    <S> void showItem(S item);
    <B> void handleResult(B result);
}
