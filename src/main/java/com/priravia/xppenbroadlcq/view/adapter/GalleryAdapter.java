/*
 * Shows icon-and-label items in a RecyclerView, taking item i's icon from iconIds and its label
 * from labels, so labels needs at least as many entries as iconIds. setSelection records one
 * highlighted position plus a switch state and redraws every item; the highlighted one gets a
 * selection background and a blue label, the rest a grey label and no background. Clicks and long
 * clicks go to an ItemListener.
 */
package com.priravia.xppenbroadlcq.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Integer> iconIds;
	/**
	 * -1 matches no position, so while it holds, every item is drawn unselected.
	 */
	private int selectedPosition=-1;
	private String[] labels;
	private ItemListener itemListener;
	private StaticTypeUtil.KeyBroadSwitchTrue switchState = StaticTypeUtil.KeyBroadSwitchTrue.Null;
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		bindItemView(viewHolder, i);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
										 int viewType) {
		return createItemView(parent,viewType);
	}

	public interface ItemListener{
		void onItemClick(View v,int pos);
		void onItemLongClick(View v,int pos);
	}
	
	public GalleryAdapter(Context context,List<Integer> iconIds, String[] labels){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.iconIds = iconIds;
		this.labels = labels;
	}

	public void setSelection(int position,StaticTypeUtil.KeyBroadSwitchTrue state){
		selectedPosition = position;
		switchState = state;
		// Every item is rebound because both the previously and the newly highlighted items need
		// redrawing.
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return iconIds.size();
	}
	
	public ViewHolder createItemView(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.adapter_recycle_view, 
				parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.container = view.findViewById(R.id.re_function_item);
		viewHolder.icon = view.findViewById(R.id.id_index_gallery_item_image);
		viewHolder.label = view.findViewById(R.id.id_index_gallery_item_text);
		return viewHolder;
	}
	
	public void bindItemView(final ViewHolder holder, int pos) {
		// The switch state only decides whether this log line is written; it does not change how
		// the item is drawn.
		if(switchState.equals(StaticTypeUtil.KeyBroadSwitchTrue.PaintMode))
			Logger.getInstance().info("onBindViewHolder StaticTypeUtil.KeyBroadSwitchTrue.PaintMode");
		if(selectedPosition>=-1)
			if(selectedPosition==pos){
				holder.icon.setBackgroundResource(R.mipmap.key_broad_switch_true);
				holder.label.setTextColor(Color.parseColor("#1e83fb"));
			}else {
				holder.label.setTextColor(Color.parseColor("#8c8c8c"));
				holder.icon.setBackground(null);
			}
		holder.icon.setImageResource(iconIds.get(pos));
		holder.label.setText(labels[pos]);
		if(TextSizeUtil.autoTextSize)
			holder.label.setTextSize(TextSizeUtil.textSize);
		// Listeners are attached only if an ItemListener exists at bind time; one set later
		// reaches only items bound after that.
		if (itemListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens rather than captured at bind
					// time, so it follows the item after others move.
					int position=holder.getLayoutPosition();
					itemListener.onItemClick(holder.itemView,position);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position=holder.getLayoutPosition();
					itemListener.onItemLongClick(holder.itemView,position);
					// Returning true consumes the long press so a plain click is not also fired.
					return true;
				}
			});
		}
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView label;
		RelativeLayout container;
		private ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setOnItemClickListener(ItemListener listener){
		this.itemListener=listener;
	}

}
