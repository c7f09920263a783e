/*
 * An image view that draws either a given bitmap at its top-left or, with no bitmap, a filled
 * circle centred in the view whose radius is half the height. Both use the colour and alpha from
 * setCircleColor. Each setter stores its value and invalidates the area last recorded in
 * onSizeChanged. onDraw replaces the image view's drawing, so a drawable set through ImageView
 * methods is not shown.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

public class PaintColorRoundImageView extends AppCompatImageView {
	public int circleColor = 0;
	private Paint paint = new Paint();
	private int viewWidth;
	private int viewHeight;
	private Bitmap buffer, bitmap;

	public void setCircleColor(int colorCircle, int alpha) {
		circleColor = colorCircle;
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(circleColor);
		// Alpha is set after the colour because setColor replaces the alpha with the colour's own.
		paint.setAlpha(alpha);
		invalidateViewRect();
		Log.i("shuju", "setCircleColor colorCircle : " + colorCircle);
	}

	private void invalidateViewRect() {
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = viewWidth;
		// Before the first onSizeChanged both sizes are 0, so this rect is empty.
		rect.bottom = viewHeight;
		invalidate(rect);
	}

	public void setBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidateViewRect();
		Log.i("shuju", "setBitmapDrawable : ");
	}

	public PaintColorRoundImageView(Context context) {
		this(context, null);
	}

	public PaintColorRoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PaintColorRoundImageView(Context context, AttributeSet attrs,
									int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// The bitmap is drawn through the same paint, so the alpha from setCircleColor applies
			// to it too.
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} else {
			paint.setDither(true);
			paint.setAntiAlias(true);
			// Integer division: an 80x60 view gets centre (40, 30) and radius 30.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2,
							  paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The buffer is reallocated at every size change, at least 1 x 1 since Bitmap.createBitmap
		// rejects a zero width or height.
		buffer = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		// These match w and h at this point.
		viewWidth = getWidth();
		viewHeight = getHeight();
		Log.i("shuju", "onSizeChanged w : " + w + ",h : " + h);
	}
}
