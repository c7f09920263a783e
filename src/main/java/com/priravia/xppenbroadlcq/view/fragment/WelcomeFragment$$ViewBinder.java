/*
 * ButterKnife view binder for WelcomeFragment: bind looks up the required iv_welcome view in the
 * source and casts it into the field, and unbind sets that field back to null.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import butterknife.ButterKnife;

import com.priravia.xp_penbroadlcq.R;

public class WelcomeFragment$$ViewBinder<T extends WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.iv_welcome = finder.castView(finder.findRequiredView(source, R.id.iv_welcome, "field 'iv_welcome'"), R.id.iv_welcome, "field 'iv_welcome'");
  }

  @Override public void unbind(T target) {
    target.iv_welcome = null;
  }
}
