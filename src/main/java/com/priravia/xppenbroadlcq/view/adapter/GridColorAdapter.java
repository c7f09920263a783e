/*
 * Backs a grid of color swatches, one per int in colors, each an image view whose background is
 * set from that int; getCount is zero when colors is null. Rows are reused through a holder kept
 * in the view's tag.
 */
package com.priravia.xppenbroadlcq.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priravia.xp_penbroadlcq.R;

public class GridColorAdapter extends BaseAdapter {
	private Context context = null;
	LayoutInflater inflater;
	private int[] colors;
	private int selected = 0;
	
	public GridColorAdapter(Context context, int[] colors){
		this.context = context;
		this.colors = colors;
		for(int i = 0;i<colors.length;i++)
			Log.i("shuju", "imgId [i] : "+ colors[i]);
		inflater = LayoutInflater.from(context);
	}
	
	public class ColorViewHolder {
		public ImageView swatch;
	}

	@Override
	public int getCount() {
		return colors!=null?colors.length:0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_grid_color_view, null);
			vh = new ColorViewHolder();
			vh.swatch = convertView.findViewById(R.id.item_color_switch);
			convertView.setTag(vh);
		} else {
			vh = (ColorViewHolder) convertView.getTag();
		}
		
		// The stored value is negated before use, so the array holds negated color ints: a stored
		// 16777216 becomes -16777216, which is opaque black, 0xFF000000.
		vh.swatch.setBackgroundColor(-colors[position]);

		return convertView;		
	}
}
