package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 创建pop用的recycleView 适配器模板
 */
public abstract class BaseRecyclePopupAdapter<T, C extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<C> {
}
