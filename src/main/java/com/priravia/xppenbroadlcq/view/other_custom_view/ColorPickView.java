/*
 * Draws a hue wheel bitmap with a saturation/value square inside it, and turns touches or setter
 * calls into a colour held as public HSV fields with mirrored RGB channels. On ACTION_DOWN,
 * onTouchEvent decides whether the gesture moves the hue selector around its ring or the selector
 * inside the square. Each change goes to the ColorChangeListener and into MainFragment's sliders
 * and sync methods. The branch taken depends on whether the fragment's paint colour panel is
 * visible. onSizeChanged builds the square and replays a touch sequence through initPosition, so
 * the fragment and listener must be set before the first layout.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.ColorChannelUtil;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

public class ColorPickView extends View {

    /**
     * mAlpha
     */
    private int mAlpha = 255;
    /**
     * bigCircle
     */
    private int bigCircle;
    /**
     * colorChangeListener
     */
    private ColorChangeListener colorChangeListener;
    /**
     * mHue
     */
    public float mHue = 360.f;
    /**
     * mSat
     */
    public float mSat = 0.f;
    /**
     * mVal
     */
    public float mVal = 1.f;
    /**
     * Channels from 0 to 255 of the current colour. setHSVtoRGB, setColorChangeEnd and
     * initPosition refresh them, while setRGB and the percent setters leave them unchanged.
     */
    public int mRed = 255;
    public int mGreen = 255;
    public int mBlue = 255;
    /**
     * context
     */
    private Context context;
    /**
     * mHueWheelBitmap
     */
    private Bitmap mHueWheelBitmap;
    /**
     * shaderPaint
     */
    private Paint shaderPaint;
    /**
     * selectorPaint
     */
    private Paint selectorPaint;
    /**
     * mCenterRectPaint
     */
    private Paint mCenterRectPaint;
    /**
     * mColorRect
     */
    private RectF mColorRect;
    /**
     * mSatShader
     */
    private Shader mSatShader;
    /**
     * mValShader
     */
    private Shader mValShader;
    /**
     * mCutRadius
     */
    private int mCutRadius;
    /**
     * mSelectorRadius
     */
    private int mSelectorRadius;
    /**
     * centerColor
     */
    private int centerColor;
    /**
     * mCenterPoint
     */
    public Point mCenterPoint;
    /**
     * mHueSelectorPosition
     */
    public Point mHueSelectorPosition;
    /**
     * mPaint
     */
    private Paint mPaint;
    /**
     * mCenterPaint
     */
    private Paint mCenterPaint;
    /**
     * mHueMode
     */
    private boolean mHueMode = true;

    private boolean mTouchFlag = true;
    /**
     * startX
     */
    private int startX = 0;
    /**
     * startY
     */
    private int startY = 0;
    /**
     * hsvBuffer
     */
    private float[] hsvBuffer = new float[3];
    /**
     * textView
     */
    private TextView textView;
    /**
     * rgbColor
     */
    private int[] rgbColor;
    /**
     * mainFragment
     */
    private MainFragment mainFragment;
    private SeekBar seekBar;
    /**
     * Distance in whole pixels from the wheel centre, set on ACTION_DOWN and on hue-mode
     * ACTION_MOVE.
     */
    private int length;


    /**
     * Constructor
     * 
     * @param ctx
     */
    public ColorPickView(Context ctx) {
        // Calls only the base constructor: context is not stored and readAttributes is not run, so
        // the bitmap, paints and points it builds stay null.
        super(ctx);
    }

    /**
     * Constructor
     * 
     * 
     * @param context
     * @param attributeSet
     */
    public ColorPickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Builds the scaled wheel bitmap, every paint and the centre point; the drawing and touch
        // paths depend on all of them.
        readAttributes(attributeSet);
    }

    /**
     * Constructor
     * 
     * 
     * @param context
     * @param attributeSet
     * @param defStyle
     */
    public ColorPickView(Context context, AttributeSet attributeSet,
                         int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        readAttributes(attributeSet);
    }

    /**
     * setOnColorChangedListener
     * 
     * 
     * @param listener
     */
    public void setOnColorChangedListener(ColorChangeListener listener) {
        // Must be set before the first layout, since onSizeChanged leads to initPosition, which
        // checks the listener through checkFragment and then calls it.
        colorChangeListener = listener;
    }

    /**
     * invalidateRect
     * 
     * 
     * @param rectF
     */
    private synchronized void invalidateRect(RectF rectF) {
        // Coordinates are truncated to whole pixels. A null rectangle falls back to the bounds
        // from getLeft, getTop, getRight and getBottom.
        Rect r = new Rect();
        if (rectF != null) {
            r.set((int) rectF.left, (int) rectF.top, (int) rectF.right,
                    (int) rectF.bottom);
        } else {
            r.set(getLeft(), getTop(), getRight(), getBottom());
        }
        this.invalidate(r);
    }

    /**
     * readAttributes
     * 
     * 
     * @param attributeSet
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.color_picker);
        try {
            // Defaults are a 100 pixel wheel radius, a 10 pixel selector diameter (so
            // mSelectorRadius is 5) and a white centre colour.
            bigCircle = a.getDimensionPixelOffset(R.styleable.color_picker_picker_wheel_radius, 100);
            mSelectorRadius = a.getDimensionPixelOffset(R.styleable.color_picker_picker_selector_diameter, 10) / 2;
            centerColor = a.getColor(R.styleable.color_picker_picker_center_color, Color.WHITE);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws.
            a.recycle();
        }
        Logger.getInstance().info("bigCircle : " + bigCircle + ",rudeRadius : "
                + mSelectorRadius + ",centerColor : " + centerColor);
        mHueWheelBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.hue_ugee_wheel);
        // Scaled to 2 * bigCircle on each side, the size onMeasure reports, so bitmap pixels match
        // view coordinates one to one. The getPixel calls in onTouchEvent and setHSVtoRGB depend
        // on that.
        mHueWheelBitmap = Bitmap.createScaledBitmap(mHueWheelBitmap,
                bigCircle * 2, bigCircle * 2, true);
        // The radius of the circle the hue selector travels on. Example: with bigCircle 100 and
        // mSelectorRadius 5, it is 100 - (30 + 2) = 68, always inside the bitmap.
        mCutRadius = bigCircle - (mSelectorRadius * 6 + mSelectorRadius / 2);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);

        selectorPaint = new Paint();
        // Stroke width is a third of the selector radius, using integer division: a radius of 5
        // gives 1.
        selectorPaint.setStrokeWidth(mSelectorRadius / 3);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setAntiAlias(true);
        selectorPaint.setDither(true);

        mCenterRectPaint = new Paint();
        // HSV (360, 0, 1) is white, so the square starts untinted until a hue is chosen.
        mCenterRectPaint.setColor(Color.HSVToColor(new float[] { mHue, mSat, mVal }));

        // Wheel centre in view coordinates; with bigCircle 100 it is (100, 100).
        mCenterPoint = new Point(bigCircle, bigCircle);
        Logger.getInstance().error(" centerPoint.x : " + mCenterPoint.x + ", centerPoint.y : " + mCenterPoint.y);
        // The hue selector starts at the centre; initPosition moves it onto the ring.
        mHueSelectorPosition = new Point(mCenterPoint);
        Logger.getInstance().error(" mRockPosition.x : " + mHueSelectorPosition.x + ", mRockPosition.y : " + mHueSelectorPosition.y);

        mPaint = new Paint();
        mCenterPaint = new Paint();
        mCenterPaint.setColor(centerColor);
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setDither(true);
        mCenterPaint.setStrokeWidth(mSelectorRadius / 3);
        mCenterPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * initPosition: places the selectors at their start position by replaying a touch sequence
     */
    private void initPosition() {
        // Throws unless mainFragment, its linear_paintColor_setting and colorChangeListener are all set.
        // setMainFragment and setOnColorChangedListener must therefore run before the first
        // layout.
        checkFragment("166");
        // Replays DOWN, MOVE and UP through onTouchEvent. With bigCircle 100 and mSelectorRadius
        // 5, the centre (100, 100) lies inside mColorRect, so DOWN picks saturation/value mode.
        // The MOVE to (150, 150) lies past the square's bottom-right corner, which
        // getSatValFromPoint clamps to saturation 1 and value 0.
        if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
            Logger.getInstance().info("onSizeChanged length : " + length + ",mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mCenterPoint.x, mCenterPoint.y, 0));
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, mCenterPoint.x + (bigCircle >> 1), mCenterPoint.y + (bigCircle >> 1), 0));
            // Places the hue selector on the ring toward the point up and to the left of the
            // centre. getRadian gives -3π/4 there, so with mCutRadius 68 the selector lands at
            // about (52, 52).
            mHueSelectorPosition = getBorderPointByRadian(mCenterPoint, new Point(mCenterPoint.x - bigCircle / 2, mCenterPoint.y - bigCircle / 2), mCutRadius);
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mCenterPoint.x + (bigCircle >> 1), mCenterPoint.y + (bigCircle >> 1), 0));
            // The square is tinted with the pure hue. Saturation 0 and value 1 then replace what
            // the replayed MOVE set, so the square's selector starts at its top-left corner,
            // white.
            mCenterRectPaint.setColor(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}));
            mSat = 0.0f;
            mVal = 1.0f;
            // Saturation 0 and value 1 are white, so RGB is 255 in both branches.
            mRed = 255;
            mGreen = 255;
            mBlue = 255;
            // The paint branch reports through onColorChanged with the current paint type. The
            // other branch reports onColorChangeEnd(WHITE).
            colorChangeListener.onColorChanged(Color.HSVToColor(mainFragment.getCurrentPaintType(), new float[]{mHue, mSat, mVal}));
        } else {
            Logger.getInstance().info("onSizeChanged length : " + length + ",mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mCenterPoint.x, mCenterPoint.y, 0));
            // Same replay with offsets of a full bigCircle; with bigCircle 100 the MOVE point
            // (200, 200) also clamps to saturation 1 and value 0.
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, mCenterPoint.x + bigCircle, mCenterPoint.y + bigCircle, 0));
            mHueSelectorPosition = getBorderPointByRadian(mCenterPoint, new Point(mCenterPoint.x - bigCircle, mCenterPoint.y - bigCircle), mCutRadius);
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mCenterPoint.x + bigCircle, mCenterPoint.y + bigCircle, 0));
            mCenterRectPaint.setColor(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}));
            mSat = 0.0f;
            mVal = 1.0f;
            // This branch reports the end colour as plain white, with no paint type applied.
            colorChangeListener.onColorChangeEnd(Color.WHITE);
            mRed = 255;
            mGreen = 255;
            mBlue = 255;
        }

        if (mainFragment != null) {
            // Both panels' RGB views are synced after the replay has settled the channels to
            // white.
            mainFragment.syncPaintRgbViews();
            mainFragment.syncCanvasRgbViews();
        } else {
            checkFragment("mainFragment is null!");
        }
        // Redraws the whole view so both selectors appear at their new places.
        this.invalidateRect(null);
    }

    /**
     * Throws a NullPointerException whose message carries num when mainFragment, its
     * linear_paintColor_setting or the listener is missing. initPosition calls it before using any
     * of them.
     */
    private void checkFragment(String num) {
        if (mainFragment == null || mainFragment.linear_paintColor_setting == null || colorChangeListener == null) {
            throw new NullPointerException("mainFragment is null at the ColorPickView " + num + " line Number!");
        }
    }

    /**
     * onDraw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWheel(canvas);
    }

    /**
     * drawWheel
     */
    private void drawWheel(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Draw order: the wheel bitmap first, then the hue selector, then the square and its
        // selector on top.
        if (mHueWheelBitmap != null) {
            canvas.drawBitmap(mHueWheelBitmap, 0, 0, mPaint);
        }
        if (mCenterPaint != null) {
            mCenterPaint.setColor(0xffdddddd);
            // Each selector is two stroked circles: a light grey ring at mSelectorRadius plus the
            // stroke width, and a black ring at mSelectorRadius.
            canvas.drawCircle(mHueSelectorPosition.x, mHueSelectorPosition.y, mSelectorRadius + mCenterPaint.getStrokeWidth(),
                    mCenterPaint);
            mCenterPaint.setColor(Color.BLACK);
            canvas.drawCircle(mHueSelectorPosition.x, mHueSelectorPosition.y, mSelectorRadius, mCenterPaint);
        }
        drawColorRect(canvas);
    }

    /**
     * drawColorRect
     */
    private void drawColorRect(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has built mColorRect.
        if (mColorRect == null) {
            return;
        }
        RectF rect = mColorRect;
        if (mValShader == null) {
            // Vertical white-to-black gradient for value, built on the first draw and reused
            // afterwards.
            mValShader = new LinearGradient(rect.left, rect.top,
                    rect.left, rect.bottom, Color.WHITE, Color.BLACK,
                    Shader.TileMode.CLAMP);
            Logger.getInstance().error(" mValShader != null");
        }
        if (mCenterRectPaint == null) {
            throw new NullPointerException("mCenterRectPaint is null!");
        }
        // Horizontal white-to-hue gradient for saturation, rebuilt on every draw because
        // mCenterRectPaint's colour follows the hue.
        mSatShader = new LinearGradient(rect.left, rect.top,
                rect.right, rect.top, Color.WHITE, mCenterRectPaint.getColor(),
                Shader.TileMode.CLAMP);
        // MULTIPLY combines the two gradients: the top-left corner is white, the top-right corner
        // is the pure hue and the bottom edge is black.
        ComposeShader mShader = new ComposeShader(mValShader, mSatShader,
                PorterDuff.Mode.MULTIPLY);
        shaderPaint.setShader(mShader);
        canvas.drawRect(rect, shaderPaint);
        Point p = getSelectorPoint(mSat, mVal);
        selectorPaint.setColor(0xffdddddd);
        // The outer ring's radius uses mCenterPaint's stroke width, so mCenterPaint must exist
        // even though selectorPaint draws the ring.
        canvas.drawCircle(p.x, p.y, mSelectorRadius + mCenterPaint.getStrokeWidth(), selectorPaint);
        selectorPaint.setColor(Color.BLACK);
        canvas.drawCircle(p.x, p.y, mSelectorRadius, selectorPaint);
    }

    /**
     * getSelectorPoint
     */
    private Point getSelectorPoint(float sweep, float val) {
        RectF rectF = this.mColorRect;
        final float h = rectF.height();
        final float w = rectF.width();
        Point point = new Point();
        // Inverse of getSatValFromPoint: saturation runs left to right and value runs bottom to
        // top. Example: for a rect from 62 to 138 (width 76), saturation 0.5 and value 1 give
        // (100, 62).
        point.x = (int) (sweep * w + rectF.left);
        point.y = (int) ((1 - val) * h + rectF.top);
        return point;
    }

    /**
     * onSizeChanged
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The saturation/value square sits inside the ring, inset by 2.5 mSelectorRadius. Example:
        // with bigCircle 100 and mSelectorRadius 5, the inset is 10 + 2 = 12, so the square runs from
        // 62 to 138 on both axes.
        mColorRect = new RectF(bigCircle / 2 + mSelectorRadius * 2 + mSelectorRadius / 2,
                bigCircle / 2 + mSelectorRadius * 2 + mSelectorRadius / 2,
                bigCircle + bigCircle / 2 - mSelectorRadius * 2 - mSelectorRadius / 2,
                bigCircle + bigCircle / 2 - mSelectorRadius * 2 - mSelectorRadius / 2);
        // Runs after mColorRect exists, because the replayed ACTION_DOWN tests
        // mColorRect.contains.
        initPosition();
    }

    /**
     * Handles DOWN, MOVE and UP; other actions only redraw and return true. The fragment's two
     * sync flags are cleared at the start of every event and set again only on ACTION_UP, so they
     * stay false for the whole drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mainFragment.colorPickSyncEnabled = false;
        mainFragment.colorPickerActive = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                length = distance(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y);
                startX = (int) event.getX();
                startY = (int) event.getY();
                // A press outside mColorRect always picks hue mode. A press inside picks
                // saturation/value mode unless the distance test holds. Example: with bigCircle
                // 100 and mSelectorRadius 5, a press at (100, 100) falls in the 62 to 138 square.
                if (length <= bigCircle - (mSelectorRadius * 10 + mSelectorRadius / 2) &&
                        length >= bigCircle - (mSelectorRadius * 6 + mSelectorRadius / 2) ||
                        !mColorRect.contains(startX, startY)) {
                    mHueMode = true;
                } else {
                    mHueMode = false;
                }
                // Keeps the parent from intercepting the rest of the gesture, so MOVE and UP keep
                // reaching this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                Logger.getInstance().error("MotionEvent.ACTION_DOWN length : " + length + ",bigCircle - (rudeRadius*2+rudeRadius/2) : " +
                        (bigCircle - (mSelectorRadius * 2 + mSelectorRadius / 2)) + ",bigCircle - (rudeRadius*6+rudeRadius/2) : " + (
                        bigCircle - (mSelectorRadius * 6 + mSelectorRadius / 2)) + ",pointFlag : " + mHueMode);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHueMode) {
                    length = distance(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y);
                    // The finger's direction from the centre sets the hue. The selector is
                    // projected onto the circle of radius mCutRadius, however near or far the
                    // finger is.
                    mHueSelectorPosition = getBorderPointByRadian(mCenterPoint, new Point((int) event.getX(),
                            (int) event.getY()), mCutRadius);
                    // getPixel needs an in-bitmap point. mHueSelectorPosition comes from
                    // getBorderPointByRadian at mCutRadius, which is smaller than bigCircle.
                    mCenterRectPaint.setColor(mHueWheelBitmap.getPixel(mHueSelectorPosition.x, mHueSelectorPosition.y));
                    float[] buffer = new float[3];
                    Color.colorToHSV(mHueWheelBitmap.getPixel(mHueSelectorPosition.x, mHueSelectorPosition.y), buffer);
                    mHue = buffer[0];
                    // The truncated hue goes to the hue slider and label of whichever panel is
                    // visible.
                    if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
                        mainFragment.setValueAndProgress(textView, (int) mHue, mainFragment.seekBar_hue);
                    } else {
                        mainFragment.setValueAndProgress(textView, (int) mHue, mainFragment.seekBar_hue_canvas);
                    }
                    // In hue mode, onColorMoving fires twice per move: here with the wheel pixel's
                    // colour, and again below with the pure hue.
                    colorChangeListener.onColorMoving(Color.HSVToColor(buffer), mHueMode);
                    Logger.getInstance().error("MotionEvent.ACTION_MOVE length : " + length + ",mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
                } else {
                    // getSatValFromPoint clamps positions outside the square to its edges, so
                    // dragging past the square keeps the selector on its border.
                    float[] val = getSatValFromPoint(event.getX(), event.getY());
                    mSat = val[0];
                    mVal = val[1];

                    if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
                        // Saturation and value go to the fragment as truncated percents, so 0.756
                        // becomes 75.
                        mainFragment.setPaintSatAndVal((int)(mSat * 100f), (int)(mVal * 100f));
                    } else {
                        mainFragment.setCanvasSatAndVal((int)(mSat * 100f), (int)(mVal * 100f));
                    }
                    Logger.getInstance().error("MotionEvent.ACTION_MOVE mSat mVal mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
                }
                colorChangeListener.onColorMoving(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}), mHueMode);
                // Reports the composed colour. When the paint panel is visible, the paint type is
                // used as the alpha.
                notifyColorChanged();
                Logger.getInstance().error("MotionEvent.ACTION_MOVE wai -------  mSat mVal mHue  : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
                // setHSVtoRGB overwrites mHue, mSat and mVal from the composed colour. It then
                // takes the hue again from the wheel pixel under the selector.
                setHSVtoRGB(Color.HSVToColor(mainFragment.getCurrentPaintType(), new float[]{mHue, mSat, mVal}));
                Logger.getInstance().error("MotionEvent.ACTION_MOVE end $$$-------&&&  mSat mVal mHue  : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
                break;
            case MotionEvent.ACTION_UP:
                Logger.getInstance().error("ACTION_UP mSat mVal mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
                if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
                    // Only the paint branch passes getCurrentPaintType as the alpha argument of
                    // Color.HSVToColor; the canvas branch reports a fully opaque colour.
                    colorChangeListener.onColorChangeEnd(Color.HSVToColor(mainFragment.getCurrentPaintType(), new float[]{mHue, mSat, mVal}));
                } else {
                    colorChangeListener.onColorChangeEnd(Color.HSVToColor(new float[]{mHue, mSat, mVal}));
                }
                mainFragment.colorPickSyncEnabled = true;
                mainFragment.colorPickerActive = true;
                break;
        }
        this.invalidateRect(null);
        // Returning true claims the gesture, so the later MOVE and UP events of this gesture are
        // delivered to this view.
        return true;
    }

    /**
     * onMeasure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always a square of side 2 * bigCircle,
        // matching the scaled wheel bitmap.
        setMeasuredDimension(bigCircle * 2, bigCircle * 2);
        Logger.getInstance().info("onSizeChanged length : " + length + ",mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
    }

    /**
     * getSatValFromPoint
     */
    private float[] getSatValFromPoint(float x, float y) {
        RectF rectF = mColorRect;
        float[] result = new float[2];
        float w = rectF.width();
        float h = rectF.height();
        // Clamps each axis into the square, then scales: saturation grows left to right and value
        // falls from top to bottom. Example: for a rect from 62 to 138, a touch at (100, 62) gives
        // saturation 38/76 = 0.5 and value 1.
        if (x < rectF.left) {
            x = 0f;
        } else if (x > rectF.right) {
            x = w;
        } else {
            x = x - rectF.left;
        }
        if (y < rectF.top) {
            y = 0f;
        } else if (y > rectF.bottom) {
            y = h;
        } else {
            y = y - rectF.top;
        }
        result[0] = 1.f / w * x;
        result[1] = 1.f - 1.f / h * y;
        return result;
    }


    /**
     * setHSVtoRGB convert hsv to rgb
     *
     * @param mColor mColor
     */
    public void setHSVtoRGB(int mColor) {

        // The first three entries of the array from ColorChannelUtil.toArgbComponents are stored
        // as mRed, mGreen and mBlue.
        rgbColor = ColorChannelUtil.toArgbComponents(mColor);
        mRed = rgbColor[0];
        mGreen = rgbColor[1];
        mBlue = rgbColor[2];

        Logger.getInstance().error("setHSVtoRGB before mRed : " + mRed + ",mGreen : " + mGreen + ",mBlue : " + mBlue + ",mHue : " + mHue);
        float[] hsv = new float[3];
        Color.colorToHSV(mColor, hsv);
        mHue = hsv[0];
        Logger.getInstance().error("setHSVtoRGB before mHue = hsv[0] : mHue : " + mHue);
        mSat = hsv[1];
        mVal = hsv[2];
        // A colour with a hue of its own (a palette pick) moves the hue selector to that hue; a grey
        // has none, so the hue stays the one under the selector.
        if (mSat > 0 && mVal > 0) {
            mHueSelectorPosition = getBorderPointByHue(mCenterPoint, mCutRadius, mHue);
        }
        // The hue is then replaced by the wheel pixel under the selector, so mHue follows the
        // drawn wheel rather than the exact input colour.
        Color.colorToHSV(mHueWheelBitmap.getPixel(mHueSelectorPosition.x, mHueSelectorPosition.y), hsv);
        mHue = hsv[0];

        // Without a fragment the fields are still updated, but no panel is synced.
        if (mainFragment == null) {
            return;
        }
        // isPaintLocked chooses how the canvas panel is synced, and isCanvasLocked chooses how the
        // paint panel is synced. An unlocked flag syncs the RGB views; a locked flag syncs the HSV
        // views.
        if (!mainFragment.isPaintLocked) {
            mainFragment.syncCanvasRgbViews();
        } else {
            mainFragment.syncCanvasHsvViews();
        }

        if (!mainFragment.isCanvasLocked) {
            mainFragment.syncPaintRgbViews();
        } else {
            mainFragment.syncPaintHsvViews();
        }
        Logger.getInstance().error("setHSVtoRGB after mRed : " + mRed + ",mGreen : " + mGreen + ",mBlue : " + mBlue + ",mHue : " + mHue);
    }

    /**
     * distance
     *
     * @param x  x
     * @param y  y
     * @param x1 x1
     * @param y1 y1
     * @return res
     */
    public static int distance(float x, float y, float x1, float y1) {
        // Euclidean distance truncated to whole pixels: (103, 104) measured from (100, 100) gives
        // 5.
        double res = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));

        return (int) res;
    }

    /**
     * getBorderPoint
     *
     * @param ctxPoint  ctxPoint
     * @param point     point
     * @param cutRadius cutRadius
     * @return pointBac
     */
    public Point getBorderPointByRadian(Point ctxPoint, Point point, int cutRadius) {
        // Projects point onto the circle of radius cutRadius around ctxPoint. The cosine and sine
        // of the angle give the offsets, truncated to whole pixels.
        float radian = getRadian(ctxPoint, point);
        Logger.getInstance().error("onTouchEvent getBorderPoint cutRadius : " + cutRadius + ",radian : " + radian);
        Point pointBac = new Point(ctxPoint.x + (int) (cutRadius * Math.cos(radian)), ctxPoint.x + (int) (cutRadius *
                Math.sin(radian)));
        Logger.getInstance().error("point.x : " + pointBac.x + ", point.y : " + pointBac.y);
        return pointBac;
    }

    /**
     * 根据色相获取弧度值
     *
     * @param ctxPoint  ctxPoint
     * @param cutRadius cutRadius
     * @param hueVal    hueVal
     * @return pointBac
     */
    public Point getBorderPointByHue(Point ctxPoint, int cutRadius, float hueVal) {
        // Same projection, with the angle taken from a hue instead of a touch point. Example: hue
        // 122 gives angle 0, so the point lies cutRadius to the right of the centre.
        float radian = getRadianFromHue(hueVal);
        Logger.getInstance().info("getBorderPoint cutRadius : " + cutRadius + ",radian : " + radian);
        Point pointBac = new Point(ctxPoint.x + (int) (cutRadius * Math.cos(radian)), ctxPoint.x + (int) (cutRadius *
                Math.sin(radian)));
        Logger.getInstance().error("point.x : " + pointBac.x + ", point.y : " + pointBac.y);
        return pointBac;
    }

    /**
     * getRadian
     *
     * @param ctx   ctx
     * @param point point
     * @return radian
     */
    public float getRadian(Point ctx, Point point) {
        float ang;
        // acos gives 0 to π from the x offset alone, and the sign flips when point is above ctx,
        // so the result spans -π to π with y growing downward. Example: a point straight above the
        // centre gives -π/2.
        float lenA = point.x - ctx.x;
        float lenB = point.y - ctx.y;
        float lenC = (float) Math.sqrt(lenA * lenA + lenB * lenB);
        ang = (float) Math.acos(lenA / lenC);
        ang *= point.y < ctx.y ? -1 : 1;
        Logger.getInstance().error("after getRadian ang : " + ang + ",lenC : " + lenC + " , mHue : " + mHue);
        return ang;
    }

    /**
     * Simplifies to (hueVal + 58 - 180) degrees, converted to radians. Example: hue 0 gives -122°,
     * about -2.13 rad; hue 122 gives 0.
     */
    public float getRadianFromHue(float hueVal) {
        float degrees = 58.0f + hueVal;
        float ang = (float)(Math.PI - (double)degrees * Math.PI/180) * -1;
        Logger.getInstance().error("after getContextAngRadio mHue : " + hueVal + "mHues : " + degrees);
        Logger.getInstance().error("after getContextAngRadio ang : " + ang);
        return ang;
    }

    /**
     * setRGB
     *
     * @param red   red
     * @param green green
     * @param blue  blue
     */
    public void setRGB(int red, int green, int blue) {
        Logger.getInstance().info("setContextRGB red : " + red + ",green : " + green + "blue : " + blue);
        float[] hsv = new float[3];
        Logger.getInstance().error("setContextRGB before mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
        // Example: setRGB(255, 0, 0) gives hue 0, saturation 1 and value 1.
        Color.colorToHSV(Color.rgb(red, green, blue), hsv);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        Logger.getInstance().error("setContextRGB after  hsv[0] : " + hsv[0] + ", hsv[1] : " + hsv[1] + ", hsv[2] : " + hsv[2]);
        // setHue, setSaturationPercent and setValuePercent each notify, and this method notifies
        // once more, so one call makes four onColorChanged calls and two onColorMoving calls.
        // mRed, mGreen and mBlue are left unchanged; setColorChangeEnd updates them.
        setHue(mHue);
        setSaturationPercent(mSat * 100);
        setValuePercent(mVal * 100);
        colorChangeListener.onColorMoving(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}), true);
        this.notifyColorChanged();
        Logger.getInstance().info("setContextRGB after mRed : " + mRed + ",mGreen : " + mGreen + ",mBlue : " + mBlue);
    }

    /**
     * notifyColorChanged
     */
    private void notifyColorChanged() {
        if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
            colorChangeListener.onColorChanged(Color.HSVToColor(mainFragment.getCurrentPaintType(), new float[]{mHue, mSat, mVal}));
        } else {
            colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{mHue, mSat, mVal}));
        }
    }

    /**
     * setSat
     *
     * @param percent percent
     */
    public void setSaturationPercent(float percent) {
        RectF rect = this.mColorRect;
        float sat;
        float w = rect.width();
        // The width cancels out, so saturation is percent / 100: 40 gives 0.4. No clamping is
        // done, so callers must pass 0 to 100. Only the square is redrawn.
        sat = 1.f / w * ((percent) * (w / 100.f));
        this.mSat = sat;
        this.notifyColorChanged();
        this.invalidateRect(mColorRect);
        Logger.getInstance().error("setContextAngSueVue mHue : mHue : " + mHue + ",mSat : " + mSat + ",mVal : " + mVal);
    }

    /**
     * setVal
     *
     * @param percent percent
     */
    public void setValuePercent(float percent) {
        RectF rect = this.mColorRect;
        float val;
        float h = rect.height();
        // The two subtractions cancel, so mVal ends as percent / 100: 75 gives 0.75.
        val = 1.f - 1.f / h * ((percent) * (h / 100.f));
        mVal = 1 - val;
        this.notifyColorChanged();
        this.invalidateRect(mColorRect);
        Logger.getInstance().error("setContextAngSueVal mVal : ,mVal : " + mVal);

    }

    /**
     * setRadio
     *
     * @param hue hue
     */
    public void setHue(float hue) {
        mHue = hue;
        Logger.getInstance().info("setContextAngRadio start mHue : " + mHue);
        // Moves the hue selector to the hue's place on the ring and tints the square with the
        // fully saturated hue. Unlike a wheel drag, the hue is kept exactly as given and is not
        // read back from the bitmap.
        mHueSelectorPosition = getBorderPointByHue(mCenterPoint, mCutRadius, mHue);
        mCenterRectPaint.setColor(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}));
        Logger.getInstance().info("setContextAngRadio mHue = hsv[0] before mHue : " + mHue + ",hsv[0] : " + hsvBuffer[0]);
        colorChangeListener.onColorMoving(Color.HSVToColor(new float[]{mHue, 1.f, 1.f}), mHueMode);
        this.notifyColorChanged();
        this.invalidateRect(null);
    }

    /**
     * Does for the setter path what ACTION_UP does for touches. It reports onColorChangeEnd, using
     * the paint type as alpha only when the paint panel is visible, and re-enables the fragment's
     * sync flags.
     */
    public void setColorChangeEnd() {
        // The slider setters change only hue, saturation and value, so the RGB channels that the
        // RGB panel is synced from follow here, once the slider is let go.
        int color = Color.HSVToColor(new float[]{mHue, mSat, mVal});
        mRed = Color.red(color);
        mGreen = Color.green(color);
        mBlue = Color.blue(color);
        if (mainFragment.linear_paintColor_setting.getVisibility() == View.VISIBLE) {
            colorChangeListener.onColorChangeEnd(Color.HSVToColor(mainFragment.getCurrentPaintType(), new float[]{mHue, mSat, mVal}));
        } else {
            colorChangeListener.onColorChangeEnd(Color.HSVToColor(new float[]{mHue, mSat, mVal}));
        }
        mainFragment.colorPickSyncEnabled = true;
        mainFragment.colorPickerActive = true;
        this.invalidateRect(null);
    }

    /**
     * Either overload must run before the first layout. textView is the label that
     * setValueAndProgress updates during hue drags.
     */
    public void setMainFragment(MainFragment mainFragment, TextView textView) {
        this.mainFragment = mainFragment;
        this.textView = textView;
    }

    /**
     * Same as the two-argument overload, and also keeps seekBar.
     */
    public void setMainFragment(MainFragment mainFragment, TextView textView, SeekBar seekBar) {
        this.mainFragment = mainFragment;
        this.textView = textView;
        this.seekBar = seekBar;
    }


    /**
     * ColorChangeListener
     */
    public interface ColorChangeListener {

        /**
         * onColorChanged
         * 
         * 
         * @param color
         */
        public void onColorChanged(int color);

        /**
         * onColorMoving
         * 
         * 
         * @param color
         * @param b
         */
        public void onColorMoving(int color, boolean b);

        /**
         * onColorChangeEnd
         * 
         * 
         * @param color
         */
        public void onColorChangeEnd(int color);
    }
}
