package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewEx extends AppCompatTextView {
	private Paint paint;
	private Matrix matrix;
	private LinearGradient gradient;
	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewEx(Context context) {
		this(context, null);
	}

	private void init() {
		 paint = new Paint();
		 matrix = new Matrix();
		 // The ramp runs from opaque black at 0 to transparent at 1 over a unit length. The local
		 // matrices below stretch it, and DST_OUT erases drawn pixels in proportion to the ramp's
		 // alpha.
		 gradient = new LinearGradient(0, 0, 0, 1, Color.BLACK, 0,
				Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	public void draw(Canvas canvas) {
		// Both saves are matched by the two restores at the end. The second is an offscreen layer,
		// so DST_OUT fades the text drawn in it and not what lies under the view.
		canvas.save();
		canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.draw(canvas);
		// A y-scale of 100 followed by a -90 rotation maps the ramp end (0, 1) to (100, 0). The
		// text is fully erased at x 0 and fades in by x 100.
		matrix.setScale(1f, 100f);
		matrix.postRotate(-90);
		matrix.postTranslate(0, 0);
		gradient.setLocalMatrix(matrix);
		canvas.drawRect(0, 0, 100, 50, paint);
		// A +90 rotation and a shift by the view's width give a ramp from the right edge (erased)
		// to 100 px inside it. Both strips are 50 px tall.
		matrix.setScale(1f, 100f);
		matrix.postRotate(90);
		matrix.postTranslate(getWidth(), 0);
		gradient.setLocalMatrix(matrix);
		canvas.drawRect(getWidth() - 100, 0, getWidth(), 50, paint);
		canvas.restore();
		canvas.restore();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

}
