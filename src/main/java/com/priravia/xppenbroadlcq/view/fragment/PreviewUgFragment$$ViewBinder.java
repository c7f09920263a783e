/*
 * Binds the fragment's pager, page indicator and return label by resource id from the given
 * source, and sends clicks on the return label to initListener; unbind clears those same three
 * fields so nothing keeps the old views after the fragment's view is gone.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.indicator.CirclePageIndicator;

public class PreviewUgFragment$$ViewBinder<T extends PreviewUgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent from the inflated layout, so a
    // layout that drops one of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tv_preview_return, "field 'tv_preview_return' and method 'initListener'");
    target.tv_preview_return = finder.castView(view, R.id.tv_preview_return, "field 'tv_preview_return'");
    // The debouncing listener drops clicks that follow each other too quickly, so a fast double
    // tap on the return label calls initListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.initListener();
      }
    });
  }

  @Override public void unbind(T target) {
    target.view_pager = null;
    target.indicator = null;
    target.tv_preview_return = null;
  }
}
