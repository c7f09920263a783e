/*
 * Linear layout manager that lays items out in reverse, so adapter position 0 sits at the start
 * edge (the bottom in a vertical list) and later items stack after it.
 */
package com.priravia.xppenbroadlcq.view.adapter.listrecycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CanvasLinearLayoutManager extends LinearLayoutManager {
    public CanvasLinearLayoutManager(Context context) {
        super(context);
        this.setStackFromEnd(false);
        this.setReverseLayout(true);
    }

}
