/*
 * Connects a RecommendCanvasSizeHolder's three view fields to the views of an inflated row, and
 * releases them again. bind looks up each id in the source view through the finder, casts the view
 * to the field's type and stores it on the holder. unbind sets the same three fields back to null.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priravia.xp_penbroadlcq.R;

/**
 * RecommendCanvasSizeAdapter.RecommendCanvasSizeHolder$$ViewBinder
 */
public class RecommendCanvasSizeAdapter$RecommendCanvasSizeHolder$$ViewBinder<T extends RecommendCanvasSizeAdapter.RecommendCanvasSizeHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the row, and the quoted text names the
        // field in that failure message.
        view = finder.findRequiredView(source, R.id.linear_item_recommend_data, "field 'linear_item_recommend_data'");
        target.linear_item_recommend_data = finder.castView(view, R.id.linear_item_recommend_data, "field 'linear_item_recommend_data'");
        view = finder.findRequiredView(source, R.id.tv_width_custom, "field 'tv_width_custom'");
        target.tv_width_custom = finder.castView(view, R.id.tv_width_custom, "field 'tv_width_custom'");
        view = finder.findRequiredView(source, R.id.tv_height_custom, "field 'tv_height_custom'");
        target.tv_height_custom = finder.castView(view, R.id.tv_height_custom, "field 'tv_height_custom'");
    }

    @Override
    public void unbind(T target) {
        target.linear_item_recommend_data = null;
        target.tv_width_custom = null;
        target.tv_height_custom = null;
    }
}
