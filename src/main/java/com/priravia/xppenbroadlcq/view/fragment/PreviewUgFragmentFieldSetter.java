package com.priravia.xppenbroadlcq.view.fragment;

import com.priravia.xppenbroadlcq.pen.BasicPenHandler;
import com.priravia.xppenbroadlcq.indicator.ViewPagerAdapter;

/**
 * Same pattern for PreviewUgFragment; field names differ from the setter parameter names.
 */
public final class PreviewUgFragmentFieldSetter {
    public static void setPagerAdapter(PreviewUgFragment target, ViewPagerAdapter pagerAdapter) {
        target.pagerAdapter = pagerAdapter;
    }

    public static void setPreviewDrawer(PreviewUgFragment target, BasicPenHandler photoRepository) {
        target.photoRepository = photoRepository;
    }
}
