/*
 * A linear layout manager built with a null context and otherwise default settings.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.support.v7.widget.LinearLayoutManager;

public class RecommendLanguageLayoutManager extends LinearLayoutManager {

    protected RecommendLanguageLayoutManager() {
        super(null);
    }
}
