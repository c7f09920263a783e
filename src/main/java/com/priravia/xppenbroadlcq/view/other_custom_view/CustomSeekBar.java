/*
 * Reads the thumb image, text colour, mode and text size from styled attributes and builds an
 * anti-aliased text Paint from them. Drawing and touch handling stay with AppCompatSeekBar, except
 * that every touch event also requests a redraw.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.priravia.xp_penbroadlcq.R;

public class CustomSeekBar extends AppCompatSeekBar {
	/**
	 * Width and height in pixels of the thumb bitmap decoded in the constructor; they stay 0 when
	 * no thumb attribute is given.
	 */
	private float thumbWidth;
	private Paint mPaint;
	private float thumbHeight;
	private int mTextColor;
	private float textSize;
	private float textX;
	private int mode;

	public CustomSeekBar(Context context) {
		this(context, null);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MSeekBar,
													defStyleAttr, 0);
		// getIndexCount and getIndex visit only the attributes that have a value, so a field whose
		// attribute is absent keeps its Java default: colour 0 (fully transparent) and text size
		// 0.
		int n = a.getIndexCount();

		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
				// 滑块图片
				case R.styleable.MSeekBar_seek_thumb:
					int thumb = a.getResourceId(attr, R.drawable.bg_);
					thumbBitmap = BitmapFactory.decodeResource(getResources(), thumb);
					thumbWidth = thumbBitmap.getWidth();
					thumbHeight = thumbBitmap.getHeight();
					break;
				// 文字颜色
				case R.styleable.MSeekBar_seek_text_color:
					mTextColor = a.getColor(attr, Color.WHITE);
					break;
				// 模式
				case R.styleable.MSeekBar_seek_mode:
					mode = a.getInt(attr, 1);
					break;
				// 文字大小
				case R.styleable.MSeekBar_seek_text_size:
					textSize = a.getDimension(attr, 15);
					break;
			}
		}
		// The TypedArray is recycled only after every attribute has been read from it.
		a.recycle();

		// The Paint takes its colour and size only once, here, from the values read above.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(mTextColor);// 设置画笔颜色
		mPaint.setTextSize(textSize);// 设置画笔的文字大小

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Invalidating before delegating requests a redraw for every touch event, including events
		// the base class ignores.
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 *  控制滑块滑动时的文字
	 */
	private void getTextLocation() {
		Paint.FontMetrics fm;
		fm = mPaint.getFontMetrics();
		// With progress 30 the text becomes "￥30".
		displayText = "￥" + getProgress();
		textWidth = mPaint.measureText(displayText);
		// This baseline centres the text within the thumb height. For example, thumbHeight 40,
		// ascent -12 and descent 4 give 20 - 4 + 8 = 24.
		textX = thumbHeight / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
	}

	//滑块文字
	private String displayText;
	//文字宽度
	private float textWidth;
	//滑块图片
	private Bitmap thumbBitmap;

}
