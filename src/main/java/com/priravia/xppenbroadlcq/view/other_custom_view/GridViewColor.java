/*
 * A GridView that records the screen width and height in pixels from the display metrics when it
 * is built. Every constructor runs init for this.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewColor extends GridView {
	private int screenWidth = 0;
	private int screenHeight = 0;

	public GridViewColor(Context context) {
		super(context);
		init(context);
	}

	public GridViewColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridViewColor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called after super in each constructor; the values are not updated later on rotation or
	 * resize.
	 */
	private void init(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}
}
