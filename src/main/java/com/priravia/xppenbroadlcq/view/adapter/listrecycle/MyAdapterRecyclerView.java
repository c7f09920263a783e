/*
 * Lists canvas layers in a RecyclerView, one row per bitmap with a thumbnail, a name and two icon
 * views. Clicks and long clicks reach the adapter's own handlers, which pass the row position,
 * read from the view's tag, to an ItemClickListener. The highlighted row is kept in selectedIndex
 * and copied to the static currentSelection only by setSelectedIndex. names is preset with twenty
 * entries, the first a backdrop label, and visibility flags set through setBitmapState pick the
 * alpha view's icon.
 */
package com.priravia.xppenbroadlcq.view.adapter.listrecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<Boolean> visibilityFlags;
    private  List<Bitmap> bitmaps;
    /**
     * Both start at 1, so row 1 is drawn highlighted before any selection call.
     */
    private int selectedIndex = 1;
    /**
     * Static, so it is shared by every instance and readable without an adapter reference;
     * setSelectedIndexQuietly leaves it unchanged.
     */
    public static int currentSelection = 1;
    private LayoutInflater inflater;
    public  List<String> names;
    private int selectedBitmapIndex;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindCanvasItem((CanvasViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCanvasViewHolder(viewGroup,i);
    }

    private ItemClickListener listener;
    public interface ItemClickListener{
        void onCanvasItemClick(View v, int pos);
        void onCanvasItemLongClick(View v, int pos);
    }

    public MyAdapterRecyclerView(Context context, List<Bitmap> list, ItemClickListener listener){
        bitmaps = list;
        this.listener = listener;
        names = new ArrayList<>();
        // Names exist only for positions 0 to 19, whatever the bitmap count, so binding and
        // setItemName need positions below twenty.
        for (int idx=0;idx<20;idx++) {
            if (idx==0)
                names.add(context.getString(R.string.backdrop));
            else
                names.add(context.getString(R.string.normal));
        }
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int pos){
        selectedIndex = pos;
        currentSelection = pos;
        notifyDataSetChanged();
    }
    /**
     * Changes the highlighted row without notifying the RecyclerView or updating currentSelection,
     * so the change appears only when rows are next rebound.
     */
    public void setSelectedIndexQuietly(int pos){
        selectedIndex = pos;
    }

    public void setBitmapState(int bitmapPosition, List<Boolean> isVisible){
        selectedBitmapIndex=bitmapPosition;
        visibilityFlags = isVisible;
        // The whole flag list is replaced but only the given row is rebound; other rows pick up
        // the new flags when they are next bound.
        notifyItemChanged(bitmapPosition);
    }

    public void refreshLayer(int pos){
        notifyItemChanged(pos);
    }

    public void setItemName(int pos,String name){
        names.set(pos, name);
        notifyItemChanged(pos);
    }


    @NonNull
    public CanvasViewHolder createCanvasViewHolder(@NonNull ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.canvas_list_item, parent, false);
        return  new CanvasViewHolder(v);
    }

    public void bindCanvasItem(@NonNull CanvasViewHolder holder, int position){
        // One adapter instance handles clicks for every view, and the position stored as the tag
        // tells the handler which row was touched; visibilityView gets a click handler but no
        // long-click one.
        holder.bitmapView.setOnClickListener(this);
        holder.bitmapView.setOnLongClickListener(this);
        holder.bitmapView.setTag(position);
        holder.alphaView.setOnClickListener(this);
        holder.alphaView.setOnLongClickListener(this);
        holder.alphaView.setTag(position);
        holder.visibilityView.setOnClickListener(this);
        holder.visibilityView.setTag(position);
        applyItemState(holder,position);
    }

    private void applyItemState(CanvasViewHolder holder,int position){
        if (position==selectedIndex){
            holder.bitmapView.setBackgroundResource(R.mipmap.view_right_img2_bg);
            Log.d("shuju","posImage = position : "+selectedIndex+",bitmapPosition : "+ selectedBitmapIndex);
        }else {
            holder.bitmapView.setBackgroundResource(R.mipmap.view_right_img2);
        }
        // With a null bitmap list this only logs, and rows at or beyond bitmaps.size() keep their
        // previous image and name.
        if (bitmaps==null)
            Logger.getInstance().error("bitmapList is null!!");
        else if (bitmaps.size()>position){
            holder.bitmapView.setImageBitmap(bitmaps.get(position));
            holder.modeLabel.setText(names.get(position));
            // Without a flag for this row, it returns before the visibility icon is set.
            if (visibilityFlags==null||visibilityFlags.size()<=position)
                return;
            if (!visibilityFlags.get(position)){
                holder.alphaView.setBackgroundResource(R.mipmap.view_right_img3_bg);
            }else {
                holder.alphaView.setBackgroundResource(R.mipmap.view_right_img3);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps==null?0:bitmaps.size();
    }

    class CanvasViewHolder extends RecyclerView.ViewHolder {
        ImageView alphaView;
        ImageView bitmapView;
        ImageView visibilityView;
        TextView modeLabel;
        private CanvasViewHolder(View itemView) {
            super(itemView);
            alphaView = itemView.findViewById(R.id.iv_canvas_alpha);
            bitmapView = itemView.findViewById(R.id.iv_canvas_item);
            visibilityView = itemView.findViewById(R.id.iv_canvas_vis);
            modeLabel = itemView.findViewById(R.id.iv_canvas_mode);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the position boxed as an Integer in bindCanvasItem and unboxed here.
        int pos = (int) v.getTag();
        listener.onCanvasItemClick(v,pos);
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = (int) v.getTag();
        listener.onCanvasItemLongClick(v,pos);
        return true;
    }
}
