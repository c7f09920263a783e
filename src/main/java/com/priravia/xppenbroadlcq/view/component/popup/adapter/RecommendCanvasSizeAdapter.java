/*
 * Feeds a RecyclerView with the width and height pairs held in a CanvasSizeGroup, and reports
 * which pair the user taps. The group and the callback arrive through setters that quietly ignore
 * objects of other types. Each row is inflated from the recommend item layout and filled with one
 * entry of the group's sizes list. A tap on the row passes that entry to the callback's bindModel.
 * Until a group with a non-null list is set, the adapter still reports four rows, and binding
 * leaves them as inflated apart from an error log.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.component.popup.DataModelBindable;
import com.priravia.xppenbroadlcq.view.component.popup.canvassize.CanvasSizeGroup;

public class RecommendCanvasSizeAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;

    private DataModelBindable callback;

    private CanvasSizeGroup sizeGroup;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecommendCanvasSizeHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Takes any object but stores it only when it is a DataModelBindable. Anything else is
     * ignored, and a callback set earlier stays in place.
     */
    public <IAdapter> void setCallback(IAdapter dataModelBindable) {
        if (dataModelBindable instanceof DataModelBindable) {
            this.callback = (DataModelBindable) dataModelBindable;
        }
    }

    /**
     * Uses the same type filter as setCallback: anything that is not a CanvasSizeGroup leaves the
     * current group, or null, as it was.
     */
    public <M> void setSizeGroup(M model) {
        if (model instanceof CanvasSizeGroup) {
            this.sizeGroup = (CanvasSizeGroup) model;
        }
    }


    public RecommendCanvasSizeAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    public RecommendCanvasSizeHolder createHolder(@NonNull ViewGroup parent, int viewType) {


        View contentView = this.layoutInflater.inflate(R.layout.recommend_item_adapter,
                parent,
                false);

        Logger.getInstance().info("createCanvas onCreateViewHolder");
        return new RecommendCanvasSizeHolder(contentView);
    }

    public void bindHolder(@NonNull RecommendCanvasSizeHolder holder, int position) {
        Logger.getInstance().info("createCanvas onBindViewHolder");
        if (this.hasData()) {

            // Each row shows the entry at its own index in the sizes list, so position 2 shows
            // sizes.get(2). The lambda below captures this entry, and rebinding the row replaces
            // the listener with one for the new entry.
            CanvasSizeGroup size = this.sizeGroup.getSizes()
                    .get(position);

            holder.tv_height_custom.setText(String.valueOf(size.getHeight()));

            holder.tv_width_custom.setText(String.valueOf(size.getWidth()));

            holder.linear_item_recommend_data.setOnClickListener(view -> this.onItemClick(size, view));


        } else {
            Logger.getInstance().error("createCanvas onBindViewHolder data is error!");
        }


    }

    private void onItemClick(CanvasSizeGroup size, View view) {
        if (callback != null) {
            callback.bindModel(size);
        }
    }

    @Override
    public int getItemCount() {
        // Example: a group with three sizes gives 3 rows, and a null group or a null list gives 4.
        return this.hasData() ? this.sizeGroup.getSizes().size() : 4;
    }


    private boolean hasData() {
        return this.sizeGroup != null && this.sizeGroup.getSizes() != null;
    }

    static class RecommendCanvasSizeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.linear_item_recommend_data)
        LinearLayout linear_item_recommend_data;

        @Bind(R.id.tv_width_custom)
        TextView tv_width_custom;

        @Bind(R.id.tv_height_custom)
        TextView tv_height_custom;

        RecommendCanvasSizeHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }
    }
}
