/*
 * Lays rows out in adapter order starting from the top, with stack-from-end and reverse layout
 * both switched off.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SwitchLanguageLayoutManager extends LinearLayoutManager {
    public SwitchLanguageLayoutManager(Context context) {
        super(context);

        this.setStackFromEnd(false);
        this.setReverseLayout(false);

    }
}
