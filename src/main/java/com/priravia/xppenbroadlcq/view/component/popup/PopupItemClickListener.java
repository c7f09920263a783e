/*
 * Receives popup events: a selected language, a tapped menu row, and a new canvas width and
 * height.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.view.View;

public interface PopupItemClickListener {


    void onLanguageSelected(String language);

    void onItemClicked(View view);

    void onCreateCanvas(int x, int y);
}
