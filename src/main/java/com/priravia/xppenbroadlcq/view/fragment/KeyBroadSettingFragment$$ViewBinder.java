/*
 * Binds the fragment's annotated views for ButterKnife: bind looks up each of the 18 views by id
 * in the inflated layout, casts it to its field's type and stores it on the fragment, and unbind
 * sets the same 18 fields back to null. ButterKnife.bind in onCreateView runs bind, and
 * ButterKnife.unbind in onDestroy runs unbind, so the fields hold views only between those two
 * calls. The description strings name the field in the error raised when a view is missing or has
 * the wrong type.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.priravia.xp_penbroadlcq.R;

/**
 * The type bound T lets this binder serve KeyBroadSettingFragment and its subclasses, writing
 * their package-private fields directly.
 */
public class KeyBroadSettingFragment$$ViewBinder<T extends KeyBroadSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is assigned to its field before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.image_logo_two, "field 'image_logo_two'");
    target.image_logo_two = finder.castView(view, R.id.image_logo_two, "field 'image_logo_two'");
    view = finder.findRequiredView(source, R.id.lv_key_broad, "field 'lv_key_broad'");
    target.lv_key_broad = finder.castView(view, R.id.lv_key_broad, "field 'lv_key_broad'");
    view = finder.findRequiredView(source, R.id.paint_recycler_view_function, "field 'mRecyclerViewPaint'");
    target.mRecyclerViewPaint = finder.castView(view, R.id.paint_recycler_view_function, "field 'mRecyclerViewPaint'");
    view = finder.findRequiredView(source, R.id.topMenu_recycler_view_function, "field 'mRecyclerViewTopMenu'");
    target.mRecyclerViewTopMenu = finder.castView(view, R.id.topMenu_recycler_view_function, "field 'mRecyclerViewTopMenu'");
    view = finder.findRequiredView(source, R.id.canvas_recycler_view_function, "field 'mRecyclerViewCanvas'");
    target.mRecyclerViewCanvas = finder.castView(view, R.id.canvas_recycler_view_function, "field 'mRecyclerViewCanvas'");
    view = finder.findRequiredView(source, R.id.tv_keyBroad_setting, "field 'tv_keyBroad_setting'");
    target.tv_keyBroad_setting = finder.castView(view, R.id.tv_keyBroad_setting, "field 'tv_keyBroad_setting'");
    view = finder.findRequiredView(source, R.id.scrollView_keyBroad, "field 'scrollView_keyBroad'");
    target.scrollView_keyBroad = finder.castView(view, R.id.scrollView_keyBroad, "field 'scrollView_keyBroad'");
    view = finder.findRequiredView(source, R.id.re_deviceData, "field 're_deviceData'");
    target.re_deviceData = finder.castView(view, R.id.re_deviceData, "field 're_deviceData'");
    view = finder.findRequiredView(source, R.id.tv_deviceType, "field 'tv_deviceType'");
    target.tv_deviceType = finder.castView(view, R.id.tv_deviceType, "field 'tv_deviceType'");
    view = finder.findRequiredView(source, R.id.tv_pressureLevel, "field 'tv_pressureLevel'");
    target.tv_pressureLevel = finder.castView(view, R.id.tv_pressureLevel, "field 'tv_pressureLevel'");
    view = finder.findRequiredView(source, R.id.tv_keyBroadNum, "field 'tv_keyBroadNum'");
    target.tv_keyBroadNum = finder.castView(view, R.id.tv_keyBroadNum, "field 'tv_keyBroadNum'");
    view = finder.findRequiredView(source, R.id.tv_readSpeed, "field 'tv_readSpeed'");
    target.tv_readSpeed = finder.castView(view, R.id.tv_readSpeed, "field 'tv_readSpeed'");
    view = finder.findRequiredView(source, R.id.tv_CoordinateResolution, "field 'tv_CoordinateResolution'");
    target.tv_CoordinateResolution = finder.castView(view, R.id.tv_CoordinateResolution, "field 'tv_CoordinateResolution'");
    view = finder.findRequiredView(source, R.id.tv_xDeviceMax, "field 'tv_xDeviceMax'");
    target.tv_xDeviceMax = finder.castView(view, R.id.tv_xDeviceMax, "field 'tv_xDeviceMax'");
    view = finder.findRequiredView(source, R.id.tv_yDeviceMax, "field 'tv_yDeviceMax'");
    target.tv_yDeviceMax = finder.castView(view, R.id.tv_yDeviceMax, "field 'tv_yDeviceMax'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_okSave, "field 'btn_okSave'");
    target.btn_okSave = finder.castView(view, R.id.btn_okSave, "field 'btn_okSave'");
    view = finder.findRequiredView(source, R.id.iv_hand, "field 'iv_hand'");
    target.iv_hand = finder.castView(view, R.id.iv_hand, "field 'iv_hand'");
  }

  @Override
  public void unbind(T target) {
    target.image_logo_two = null;
    target.lv_key_broad = null;
    target.mRecyclerViewPaint = null;
    target.mRecyclerViewTopMenu = null;
    target.mRecyclerViewCanvas = null;
    target.tv_keyBroad_setting = null;
    target.scrollView_keyBroad = null;
    target.re_deviceData = null;
    target.tv_deviceType = null;
    target.tv_pressureLevel = null;
    target.tv_keyBroadNum = null;
    target.tv_readSpeed = null;
    target.tv_CoordinateResolution = null;
    target.tv_xDeviceMax = null;
    target.tv_yDeviceMax = null;
    target.btn_cancel = null;
    target.btn_okSave = null;
    target.iv_hand = null;
  }
}
