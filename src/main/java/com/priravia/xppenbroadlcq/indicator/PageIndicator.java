/*
 * Page indicator contract: only ViewPager's page-change callbacks.
 */
package com.priravia.xppenbroadlcq.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
