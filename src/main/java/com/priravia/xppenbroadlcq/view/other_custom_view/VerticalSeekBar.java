/*
 * A SeekBar shown vertically by swapping width and height in measure and size handling and
 * rotating the canvas by -90 degrees before the stock drawing. Touch is handled here: the y
 * coordinate becomes a fraction of the padded height, 0 at the bottom and 1 at the top. That
 * fraction moves the stored thumb, goes to the custom SeekBarChangeListener and then sets the
 * progress.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public interface SeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private SeekBarChangeListener listener;
	/**
	 * The drawable last passed to setThumb, kept so that updateProgress can move it.
	 */
	private Drawable thumbDrawable;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		// Uses the platform seekBarStyle so that the view gets the standard SeekBar look.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * An overload taking the custom type; a SeekBar.OnSeekBarChangeListener still goes to the base
	 * class method.
	 */
	public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	void notifyStartTracking() {
		if (listener != null) {
			listener.onStartTrackingTouch(this);
		}
	}

	void notifyStopTracking() {
		if (listener != null) {
			listener.onStopTrackingTouch(this);
		}
	}

	/**
	 * This runs before setProgress in trackTouchEvent, so the listener is given the progress that
	 * fraction sets (fraction of max, truncated as in trackTouchEvent), not the one from before
	 * this touch.
	 */
	void updateProgress(float fraction, boolean fromUser) {
		Drawable thumb = thumbDrawable;
		if (thumb != null) {
			// The height is the track length because the drawing is rotated, and MIN_VALUE means
			// the thumb keeps its current top and bottom.
			positionThumb(getHeight(), thumb, fraction, Integer.MIN_VALUE);
			invalidate();
		}
		if (listener != null) {
			listener.onProgressChanged(this, (int) (fraction * getMax()), fromUser);
		}
	}

	/**
	 * Places the thumb's horizontal bounds at fraction of the track in unrotated coordinates,
	 * where width is the track length.
	 */
	private void positionThumb(int width, Drawable drawable, float fraction, int top) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int available = width - paddingLeft - paddingRight;

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int thumbWidth = intrinsicWidth;
		// Width 300, no padding, thumb 20 and offset 10 give a scale of 300, so fraction 0.5
		// places the thumb at 150.
		int scale = available - thumbWidth + getThumbOffset() * 2;
		int thumbPos = (int) (fraction * scale);

		// With the MIN_VALUE sentinel the old top and bottom are kept; otherwise the bottom
		// becomes top plus the intrinsic height.
		boolean isLayout = top == Integer.MIN_VALUE;
		Rect oldBound = null;

		if (isLayout) {
			oldBound = drawable.getBounds();
			top = oldBound.top;
			intrinsicHeight = oldBound.bottom;
		} else {
			intrinsicHeight = top + intrinsicHeight;
		}

		// intrinsicHeight now holds the bottom edge, not a height.
		drawable.setBounds(thumbPos, top, thumbPos + thumbWidth, intrinsicHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating and then shifting by the height maps the start of the unrotated track to the
		// bottom-left and its end to the top-left, so progress grows upwards.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The swapped specs let the base class measure a horizontal bar, and its result is swapped
		// back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(),  getMeasuredWidth());
	}

	@Override
	public void setThumb(Drawable thumb) {
		thumbDrawable = thumb;
		super.setThumb(thumb);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class lays the track out horizontally, with length h.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				notifyStartTracking();
				trackTouchEvent(event);
				// Each touch step passes the swapped size to the base class again.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			case MotionEvent.ACTION_MOVE:
				trackTouchEvent(event);
				// Once the finger moves, a scrolling parent can no longer take over the gesture.
				attemptClaimDrag();
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			case MotionEvent.ACTION_UP:
				trackTouchEvent(event);
				notifyStopTracking();
				setPressed(false);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			case MotionEvent.ACTION_CANCEL:
				notifyStopTracking();
				setPressed(false);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
		}
		// Returns true for every action while enabled, so the whole gesture stays with this view.
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		final int available = height - getPaddingBottom() - getPaddingTop();
		int y = (int) event.getY();
		float scale;
		float progress = 0;
		// Height 220 with padding 10 at each edge and y 60 give (220 - 10 - 60) / 200 = 0.75, so
		// progress 75 when max is 100.
		if (y > height - getPaddingBottom()) {
			scale = 0.0f;
		} else if (y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (height - getPaddingBottom() - y) / (float) available;
		}

		final int max = getMax();
		progress = scale * max;

		updateProgress(scale, true);
		setProgress((int) progress);
	}

	private void attemptClaimDrag() {
		// getParent is null while the view is detached, and then nothing is requested.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

}
