/*
 * A two-state switch drawn from three bitmaps: an on background, an off background and a sliding
 * block. blockX is the shared position state. onLayout and setState snap it to one end,
 * onTouchEvent moves it with the finger and snaps it on release, and onDraw picks the background
 * by the half the block's centre is in. Open puts the block at the left and Close at the right.
 * The three set...Resource methods have to run before measuring, because onMeasure sizes the view
 * from the on background.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可滑动的ToggleButton
 *
 */
public class CustomToggleButton extends View {

	private Bitmap block;

	private Bitmap offBackground;

	private Bitmap onBackground;

	private ToggleState state = ToggleState.Open;

	/**
	 * Left x of the block in pixels, kept 2 px inside each end of the background.
	 */
	private int blockX;

	private int downX = -1;
	private boolean dragged = false;
	/**
	 * Starts null, so the first release always counts as a change and reaches the listener.
	 */
	private ToggleState lastNotifiedState;

	// Set to false on touch-down so that event skips the redraw
	private boolean skipInvalidate = true;

	public enum ToggleState {
		Open, Close
	}

	public CustomToggleButton(Context context) {
		super(context);
	}

	public CustomToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (state == ToggleState.Open) {
			blockX = 2;	// 滑块默认在左侧
		} else {
			// With no bitmaps yet, blockX keeps its old value.
			if (block == null || offBackground == null || onBackground == null) {
				return;
			}
			// An off background 100 px wide and a block 40 px wide give 100 - 40 - 2 = 58.
			blockX = offBackground.getWidth() - block.getWidth() - 2;
		}
	}

	public void setOnBackgroundResource(int res) {
		onBackground = BitmapFactory.decodeResource(getResources(), res);
	}

	public void setOffBackgroundResource(int res) {
		offBackground = BitmapFactory.decodeResource(getResources(), res);
	}

	public void setState(ToggleState state) {
		this.state = state;
		// Recording the state here means a programmatic change never calls the listener, and a
		// later release calls it only when the state differs from this one.
		lastNotifiedState = state;

		if (state == ToggleState.Open) {
			blockX = 2;
		} else if (block != null && offBackground != null) {
			blockX = offBackground.getWidth() - block.getWidth() - 2;
		}
		invalidate();
	}

	public ToggleState getState() {
		return state;
	}
 
	/**
	 * Held here instead of being passed to View, so View's own click handling never sees it.
	 */
	private OnClickListener clickListener = null;

	// onTouchEvent handles the touches itself and tells this listener of each state change.
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public void setBlockResource(int res) {
		block = BitmapFactory.decodeResource(getResources(), res);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the measured size with the on background's size and ignores the measure specs.
		setMeasuredDimension(onBackground.getWidth(), onBackground.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (block == null || offBackground == null || onBackground == null) return;

		// Block centre past the middle shows the off background. With widths 100 and 40 and blockX
		// 58: 58 + 20 = 78 > 50, so off.
		if (blockX + block.getWidth() / 2 > onBackground.getWidth() / 2) {
			canvas.drawBitmap(offBackground, 0, 0, null);
		} else {
			canvas.drawBitmap(onBackground, 0, 0, null);
		}
		canvas.drawBitmap(block, blockX, 1, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The X coordinate of the current block position
		blockX = (int) event.getX();
		switch (event.getAction()) {
			// Touch down
			case MotionEvent.ACTION_DOWN:
				skipInvalidate = false;
				downX = (int) event.getX();
				break;
			// Touch move
			case MotionEvent.ACTION_MOVE:
				dragged = true;
				break;
			// Touch up
			case MotionEvent.ACTION_UP:
				// A drag snaps to the side the block ended on; a tap with no move flips the state.
				if (dragged) {
					if (blockX + block.getWidth() / 2 > onBackground.getWidth() / 2) {
						// This right end has no 2 px margin, but the clamp below still fixes it:
						// with widths 100 and 40, 60 + 40 >= 100 gives 58.
						blockX = onBackground.getWidth() - block.getWidth();
						state = ToggleState.Close;
					} else {
						blockX = 2;
						state = ToggleState.Open;
					}
				} else {
					if (state == ToggleState.Open) {
						state = ToggleState.Close;
						blockX = onBackground.getWidth() - block.getWidth() - 2;
					} else {
						state = ToggleState.Open;
						blockX = 2;
					}
				}
				// Cleared so that the next gesture starts as a tap until a move event arrives.
				dragged = false;
				// If the new state differs from the last one
				if (lastNotifiedState != state) {
					// An OnClickListener is attached
					if (clickListener != null) {
						clickListener.onClick(CustomToggleButton.this);
						// Updated only when a listener exists.
						lastNotifiedState = state;
					}
				}
				break;
			default:
				break;
		}

		// Runs on every event, so the block never leaves the 2 px margins while it follows the
		// finger.
		if (blockX < 2) {
			blockX = 2;
		}
		if (blockX + block.getWidth() >= onBackground.getWidth()) {
			blockX = onBackground.getWidth() - block.getWidth() - 2;
		}
		// Redraw the screen unless this is the touch-down event
		if (skipInvalidate) {
			invalidate();
		} else {
			skipInvalidate = true;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
