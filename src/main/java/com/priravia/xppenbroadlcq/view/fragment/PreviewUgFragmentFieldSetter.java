/*
 * Static setters that place a pager adapter and a pen handler into a PreviewUgFragment's fields;
 * each one only assigns, so a later call replaces the earlier value.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import com.priravia.xppenbroadlcq.pen.BasicPenHandler;
import com.priravia.xppenbroadlcq.indicator.ViewPagerAdapter;

/**
 * Same pattern for PreviewUgFragment.
 */
public final class PreviewUgFragmentFieldSetter {
    public static void setPagerAdapter(PreviewUgFragment target, ViewPagerAdapter pagerAdapter) {
        target.pagerAdapter = pagerAdapter;
    }

    public static void setPenHandler(PreviewUgFragment target, BasicPenHandler penHandler) {
        target.penHandler = penHandler;
    }
}
