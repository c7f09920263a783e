/*
 * Connects an SdkDataHolder's label, check image and row container fields to views found in a row,
 * and clears them on unbind. bind looks up each id through the finder and casts the view to the
 * field's type before storing it.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priravia.xp_penbroadlcq.R;

/**
 * SwitchLanguageListAdapter.SdkDataHolder$$ViewBinder
 */
public class SwitchLanguageListAdapter$SdkDataHolder$$ViewBinder<T extends SwitchLanguageListAdapter.SdkDataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The label field is bound from the tv_text_language id, while the failure message for a
        // missing view names it as tv_sdk_data.
        view = finder.findRequiredView(source, R.id.tv_text_language, "field 'tv_sdk_data'");
        target.tv_sdk_data = finder.castView(view, R.id.tv_text_language, "field 'tv_sdk_data'");
        view = finder.findRequiredView(source, R.id.iv_image_language, "field 'iv_image_language'");
        target.iv_image_language = finder.castView(view, R.id.iv_image_language, "field 'iv_image_language'");
        view = finder.findRequiredView(source, R.id.relative_switch_language, "field 'relative_switch_language'");
        target.relative_switch_language = finder.castView(view, R.id.relative_switch_language, "field 'relative_switch_language'");
    }

    @Override
    public void unbind(T target) {
        target.tv_sdk_data = null;
        target.iv_image_language = null;
        target.relative_switch_language = null;
    }
}
