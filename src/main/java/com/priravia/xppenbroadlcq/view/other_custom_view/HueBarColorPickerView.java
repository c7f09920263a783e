/*
 * Draws a colour picker with three parts: a hue ring, a centre disc and a thin hue bar below them.
 * Until the first pick, the disc shows a saturation/brightness gradient for red. After that it is
 * filled with the picked colour. All geometry comes from ScreenLayoutUtil.widthPixels in init, and
 * onDraw and onTouchEvent apply the same origin shift. The first touch of a gesture sets which
 * region later moves sample. Each sample clears the disc's shader and sets its colour, and
 * ACTION_UP passes that colour to the listener and clears the gesture flags.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;

/**
 * Color picker view,
 * it includes a hue ring, a center color circle and a gradient bar below them.
 * */
public class HueBarColorPickerView extends View {
    private int displayWidth;
    private int displayHeight;
    private int mWidth;
    private int mHeight;

    private Paint mPaint;
    /**色环半径*/
    private float radius;
    /**中心色块半径*/
    private float centerRadius;
    /**渐变色*/
    private int[] hueColors;
    /**色块的渐变色*/
    private int[] rectHueColors;
    /**being selected color*/
    public int selectedColor = Color.BLACK;

    private Paint ringIndicatorPaint, rectIndicatorPaint;
    private Paint outlinePaint;
    //颜色的取值范围只能为 0-255
    private int mAlpha = 255;
    /**center color circle paint*/
    private Paint centerPaint;
    /**
     * These are the bounds the disc's two gradients are laid across. They match the disc, whose
     * radius is also 0.7 × radius, so the gradient fills the disc exactly.
     */
    private RectF centerBitmapRectF;
    private float ringIndicatorX, ringIndicatorY;
    private float rectIndicatorX, rectIndicatorY;

    private Paint rectPaint;
    /**The rectangle filled the color*/
    private int[] rectColors;
    private Shader rectShader;
    private float rectLeft;
    private float rectTop;
    private float rectRight;
    private float rectBottom;

    /**
     * Called on every ACTION_UP with the disc paint's colour; while it is null, nothing is
     * reported.
     */
    private OnColorSelectedListener listener;
    /**circle center being selected*/
    private boolean centerSelected;
    /**circle center being hovered*/
    private boolean centerDimmed;
    /**hue ring being touched*/
    private boolean touchingRing = true;
    /**rectangle filled the color being selected*/
    private boolean touchingRect;
    //hue saturation value
    private float hue=360, saturation = 0,value = 0;
    private boolean ringActive = false;
    private boolean touchMoved = false;
    private Shader saturationShader;
    private Shader valueShader;
    /**
     * When true, the ring and move handlers add extra verbose log lines.
     */
    private final boolean debug = true;


    public HueBarColorPickerView(Context context) {
        super(context);
        init(context);
    }

    public HueBarColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HueBarColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initial the ColorPickerView,
     * the size is determined by the device width
     * */
    private void init(Context context){
        // Sizes depend only on ScreenLayoutUtil.widthPixels, not on the view's laid-out size. For
        // widthPixels 1080 the minimum size requested is 1080 × 997.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        mHeight = ScreenLayoutUtil.widthPixels - ScreenLayoutUtil.widthPixels / 13;
        mWidth = ScreenLayoutUtil.widthPixels;
        Log.e("shuju","colorWidth : " + displayWidth + ",colorHeight : " + displayHeight + ",mHeight : " + mHeight + ",mWidth : " + mWidth + ", getMinimumHeight : " + getMinimumHeight());
        setMinimumHeight(mHeight);
        setMinimumWidth(mWidth);

        ringIndicatorPaint = new Paint();
        ringIndicatorPaint.setStyle(Paint.Style.STROKE);
        ringIndicatorPaint.setStrokeWidth(2);
        ringIndicatorPaint.setAntiAlias(true);
        ringIndicatorPaint.setDither(true);

        rectIndicatorPaint = new Paint();
        rectIndicatorPaint.setStyle(Paint.Style.STROKE);
        rectIndicatorPaint.setStrokeWidth(2);
        rectIndicatorPaint.setAntiAlias(true);
        rectIndicatorPaint.setDither(true);

        //alpha, R, G, B
        //最后一个数值为起始数值，这样色环首尾才会连接
        hueColors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
        // Unlike the ring's stops, this list does not repeat red at the end, because the bar is
        // open-ended. Six stops give five equal segments across the bar, and rectColorAt uses the
        // same spacing.
        rectHueColors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW};
        // Centred at (0,0) because onDraw moves the origin to the ring's centre.
        SweepGradient sweepGradient = new SweepGradient(0, 0, hueColors, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(sweepGradient);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenLayoutUtil.widthPixels / 10);
        // For widthPixels 1080 the stroke is 108 and radius is 311, so the ring's band spans 257
        // to 365 from the centre.
        radius = mWidth/2 * 0.7f - mPaint.getStrokeWidth() * 0.5f - ScreenLayoutUtil.widthPixels / 80;

        // The gradient rectangle is the center circle's bounds (radius 0.7 * radius about the origin).
        centerBitmapRectF = new RectF(-radius * 0.7f, -radius * 0.7f, radius * 0.7f, radius * 0.7f);
        // A hue of 360 at full saturation and value converts to pure red, which becomes the
        // right-hand end of the horizontal gradient.
        int rectCenterColor = Color.HSVToColor(new float[]{hue, 1, 1});
        //horizontal saturation gradient
        saturationShader = new LinearGradient(centerBitmapRectF.left, centerBitmapRectF.top,
                centerBitmapRectF.right, centerBitmapRectF.top, Color.WHITE,
                rectCenterColor, Shader.TileMode.CLAMP);
        // vertical gradient from white to black
        if(valueShader == null) {
            // Brightness runs top to bottom from white to black. Multiplying it by the horizontal
            // white-to-hue gradient gives white at top-left, the pure hue at top-right and black
            // along the bottom.
            valueShader = new LinearGradient(centerBitmapRectF.left, centerBitmapRectF.top,
                    centerBitmapRectF.left, centerBitmapRectF.bottom, Color.WHITE,
                    Color.BLACK, Shader.TileMode.CLAMP);
        }
        // combines two shaders to draw color gradient by ComposeShader
        ComposeShader mComposeShader = new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY);


        // The disc keeps this combined shader until a ring or bar pick clears it in onTouchEvent.
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setShader(mComposeShader);
        centerRadius = (radius) * 0.7f;

        //色块外描边画笔
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.parseColor("#72A1D1"));
        // The outline paint has zero width and zero alpha, so the four outline lines drawn in
        // onDraw do not show.
        outlinePaint.setStrokeWidth(0);
        // 描边画笔设为透明
        outlinePaint.setAlpha(0);

        //用黑色-中心色块颜色-白色组合色块的颜色
        rectColors = new int[]{Color.BLACK, centerPaint.getColor(), Color.WHITE};
        //色块画笔
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStrokeWidth(5.0f);

        // The bar is as wide as the ring's outer diameter, so rectLeft = −rectRight (±365 for
        // widthPixels 1080), and its top sits just below the ring.
        rectLeft = -radius - mPaint.getStrokeWidth() * 0.5f;
        rectTop = (radius + mPaint.getStrokeWidth() * 0.5f) +  (outlinePaint.getStrokeMiter()* 0.5f) + 15;
        rectRight = radius + mPaint.getStrokeWidth() * 0.5f;
        // The bar is thin: widthPixels/40 tall, or 27 px for widthPixels 1080.
        rectBottom = rectTop + ScreenLayoutUtil.widthPixels / 40;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the ring's centre; onTouchEvent subtracts the same offset so that
        // hits line up with what is drawn.
        canvas.translate(mWidth / 2, mHeight / 2 - ScreenLayoutUtil.widthPixels / 8);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        if(centerSelected || centerDimmed){
            int currentColor = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if(centerSelected) {
                centerPaint.setAlpha(255);
            }else if(centerDimmed) {
                centerPaint.setAlpha(144);
            }

            // The highlight outline is stroked with the disc paint, so before any pick it shows
            // the disc's gradient shader as well.
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(currentColor);
        }
        canvas.drawOval(new RectF(-radius, -radius, radius, radius), mPaint);

        //如果触摸了色环则更新渐变的颜色集
        if(touchingRing){
            rectColors[1] = centerPaint.getColor();
            ringActive = true;
        }
        // The bar only ever shows the fixed hue stops, spread across exactly its own width, and
        // CLAMP keeps the end colours at the edges.
        rectShader = new LinearGradient(rectLeft, 0, rectRight, 0, rectHueColors, null, Shader.TileMode.CLAMP);
        rectPaint.setShader(rectShader);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, rectPaint);
        //描边的宽度的一半根据画笔来获得
        float outlineDrawOffset = outlinePaint.getStrokeWidth() / 2;
        // Both indicators sit at (0,0), the disc centre, until a bar or ring touch moves them.
        canvas.drawCircle(rectIndicatorX, rectIndicatorY, 10.0f, rectIndicatorPaint);
        //左边竖线
        canvas.drawLine(rectLeft - outlineDrawOffset, rectTop - 2 * outlineDrawOffset, rectLeft - outlineDrawOffset, rectBottom + 2 * outlineDrawOffset, outlinePaint);
        //上边横线
        canvas.drawLine(rectLeft - 2 * outlineDrawOffset, rectTop - outlineDrawOffset, rectRight + 2 * outlineDrawOffset, rectTop - outlineDrawOffset, outlinePaint);
        //右边竖线
        canvas.drawLine(rectRight + outlineDrawOffset, rectTop - 2 * outlineDrawOffset, rectRight + outlineDrawOffset, rectBottom + 2 * outlineDrawOffset, outlinePaint);
        //底部横线
        canvas.drawLine(rectLeft - 2 * outlineDrawOffset, rectBottom + outlineDrawOffset, rectRight + 2 * outlineDrawOffset, rectBottom + outlineDrawOffset, outlinePaint);

        canvas.drawCircle(ringIndicatorX, ringIndicatorY, 10.0f, ringIndicatorPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the inverse of the translate in onDraw, so the ring centre becomes (0,0).
        float x = event.getX() - mWidth / 2;
        float y = event.getY() - mHeight / 2 + ScreenLayoutUtil.widthPixels / 8;

        Log.v("shuju", "onTouchEvent : "+ x +","+y);
        // The band tested is the stroked ring, radius ± half the stroke.
        boolean inRing = isInRing(x, y, radius +  mPaint.getStrokeWidth() / 2, radius - mPaint.getStrokeWidth() / 2);
        boolean inCircle = isInCenter(x, y, centerRadius);
        boolean inRect = isInRect(x, y);

        switch (event.getAction()){
            // There is no break, so a press also runs the move branch and picks a colour
            // immediately.
            case MotionEvent.ACTION_DOWN:
                // These flags fix the region for the whole gesture. Moves sample only the region
                // the press began in, and only while the finger stays inside it.
                touchingRing = inRing;
                touchingRect = inRect;
                centerSelected = inCircle;
            case MotionEvent.ACTION_MOVE:
                if(touchingRing && inRing){
                    ringIndicatorX = x;
                    ringIndicatorY = y;
                    // Screen y points down, so atan2 runs clockwise from the positive x axis like
                    // the sweep gradient. A point straight above the centre gives −π/2, which
                    // wraps to 0.75.
                    float angle = (float)Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float)(angle/(2*Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }
                    //find the color from hue array
                    int color = colorAt(hueColors, unit);

                    // Logged only when debug is on.
                    if(debug) Log.v("shuju", "色环内" +", 坐标: "+ x +","+y);
                    // The picked colour replaces the starting gradient, so the center shows it.
                    centerPaint.setShader(null);
                    centerPaint.setColor(color);
                }
                else if (touchingRect && inRect) {
                    rectIndicatorX = x;
                    rectIndicatorY = y;
                    // Samples the same stops the bar draws, so the picked colour matches the pixel
                    // under the finger.
                    int color = rectColorAt(rectHueColors, x);
                    // The shader has to be cleared, because while one is set it is what gets drawn
                    // and the solid colour would not show.
                    centerPaint.setShader(null);
                    centerPaint.setColor(color);
                }
                // 点击中间，微点击效果传递给外圈
                if (debug) Log.v("shuju", "[MOVE] 高亮: " + centerSelected + "微亮: " + centerDimmed + " 中心: " + inCircle);
                // The outline is full while a press that started in the disc stays inside it. It
                // is dim once the finger leaves the disc after such a press, full again on return,
                // and absent if the press began elsewhere.
                if(centerSelected && inCircle || centerDimmed && inCircle) {
                    centerSelected = true;
                    centerDimmed = false;
                } else if (!centerSelected && !centerDimmed) {
                    centerSelected = false;
                    centerDimmed = false;
                } else {
                    centerSelected = false;
                    centerDimmed = true;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // If no ring or bar pick has happened yet, the shader is still set, and the value
                // reported is the paint's own colour rather than anything shown in the gradient.
                if (listener != null) {
                    listener.onColorSelected(centerPaint.getColor());
                }

                if(touchingRing) {
                    touchingRing = false;
                }

                if(touchingRect) {
                    touchingRect = false;
                }

                if(centerSelected) {
                    centerSelected = false;
                }

                if(centerDimmed) {
                    centerDimmed = false;
                }

                invalidate();

                break;
            default:
                break;
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fixed pixel sizes are passed where the parent's measure specs would go, so the
        // parent's constraints are not applied.
        super.onMeasure(mWidth, mHeight);
        Log.d("shuju","onMeasure mWidth : "+mWidth+",mHeight : "+mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The actual size goes only into the display fields, which are used here just for logging;
        // the geometry still uses mWidth and mHeight.
        super.onSizeChanged(w, h, oldw, oldh);
        this.displayWidth = w;
        this.displayHeight = h;
        Log.d("shuju","onSizeChanged colorWidth : "+displayWidth+",colorHeight : "+displayHeight);
    }

    /**
     * Determine whether the clicked position is within the ring
     * */
    private boolean isInRing(float x, float y, float outerRadius, float innerRadius){
        //color ball radius square
        double cRectSquare = (x * x + y * y) * Math.PI;
        // The factor π appears on both sides, so this is a squared-distance test with strict
        // bounds at both edges of the band.
        return cRectSquare < outerRadius * Math.PI * outerRadius && cRectSquare > innerRadius * Math.PI * innerRadius;
    }

    /**
     * Determine whether the clicked position is within the circle
     * */
    private boolean isInCenter(float x, float y, float radius){
        //color ball radius square
        double cRectSquare = (x * x + y * y) * Math.PI;
        // The comparison is strict, so a point exactly on the rim is outside.
        return cRectSquare < radius * Math.PI * radius;
    }

    /**
     * 判断点击的位置是否在色块内
     * */
    private boolean isInRect(float x, float y){
        // The bounds are inclusive, so in rectColorAt x always lies in [rectLeft, rectRight] and p
        // is at most stops − 1.
        return x <= rectRight && x >= rectLeft && y <= rectBottom && y >= rectTop;
    }

    /**
     * 根据位置在渐变颜色数组中取色
     * */
    private int colorAt(int[] clrs, float ps){
        // The clamps at both ends keep clrs[i+1] inside the array.
        if(ps <= 0){
            return clrs[0];
        }
        if(ps >= 1) {
            return clrs[clrs.length - 1];
        }
        // map position to color range
        float p = ps * (clrs.length - 1);
        // Because p is positive, the cast takes its whole part. For example, a unit of 0.25 over 7
        // stops gives p 1.5 and blends magenta with blue halfway.
        int i = (int)p;
        //keep the fractional part
        p -= i;

        //the two neighbouring colors to blend
        int c0 = clrs[i];
        int c1 = clrs[i+1];

        int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerp(Color.red(c0), Color.red(c1), p);
        int g = lerp(Color.green(c0), Color.green(c1), p);
        int b = lerp(Color.blue(c0), Color.blue(c1), p);

        Log.v("shuju", "色环内"
                +", argb a : "+a+",r : "+r+",g : "+g+",b : "+b);
        // The HSV values are computed only for the log line; the returned colour is the
        // interpolated ARGB.
        float[] hsv = toHsv(r, g, b);
        Log.e("shuju", "色环内"
                +", hsv h : "+hsv[0]+",s : "+hsv[1]+",v : "+hsv[2]);
        return Color.argb(a, r, g, b);
    }

    /**
     * 根据色块内的横坐标计算对应的渐变色
     * */
    private int rectColorAt(int[] clrs, float xPos){
        int a, r, g, b, c0, c1;
        float p;
        // The stops are spread evenly from rectLeft to rectRight, as the bar's shader draws them.
        p = (xPos - rectLeft) / (rectRight - rectLeft) * (clrs.length - 1);
        // At x = rectRight, p is exactly stops − 1, so i is capped at the last segment and the
        // fraction becomes 1, which returns the final stop (yellow). For example, x 0 gives p 2.5,
        // so blue and cyan blend to argb(255,0,128,255).
        int i = Math.min((int) p, clrs.length - 2);
        c0 = clrs[i];
        c1 = clrs[i + 1];
        p -= i;


        a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        r = lerp(Color.red(c0), Color.red(c1), p);
        g = lerp(Color.green(c0), Color.green(c1), p);
        b = lerp(Color.blue(c0), Color.blue(c1), p);

        Log.d("shuju", "方块内"
                +", argb a : "+a+",r : "+r+",g : "+g+",b : "+b);
        //HSV Hue Saturation Value 色调、饱和度和亮度
        float[] hsv = toHsv(r, g, b);
        Log.e("shuju", "方块内"
                +", hsv h : "+hsv[0]+",s : "+hsv[1]+",v : "+hsv[2]);

        // The HSV values above are computed only for logging and do not change the result.
        return Color.argb(a, r, g, b);
    }

    /**
     * Uses the platform conversion: hue in degrees from 0 up to 360, and saturation and value from
     * 0 to 1.
     */
    public float[] toHsv(int red, int green, int blue){
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        return hsv;
    }

    /**
     * 在两个值之间按比例插值
     * */
    private int lerp(int a, int b, float p){
        // Math.round rounds halves up, so blending 0 to 255 at p 0.5 gives 128.
        return a + Math.round(p * (b - a));
    }


    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 颜色选中回调
     * */
    public interface OnColorSelectedListener{
        /**
         * Receives the ARGB colour held by the disc paint when a gesture ends.
         */
        void onColorSelected(int color);
    }
}
