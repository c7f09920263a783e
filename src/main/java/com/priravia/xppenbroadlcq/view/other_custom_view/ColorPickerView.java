/*
 * Draws a touch colour picker: a disc filled with the current colour, a hue ring around it, and a
 * horizontal bar below that fades from black through a middle colour to white. Every size is
 * worked out once in init from ScreenLayoutUtil.widthPixels. onDraw and onTouchEvent move the
 * origin by the same offset, so drawn shapes and touch points share coordinates centred on the
 * ring. The first touch of a gesture decides whether later moves sample the ring, the bar or
 * neither. Each sample recolours the disc, and on ACTION_UP the disc's colour is passed to the
 * listener and the touch flags are cleared.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;

public class ColorPickerView extends View {
    /** 主屏幕的宽*/
    private int displayWidth;
    /** 主屏幕的高*/
    private int displayHeight;
    /** 控件宽*/
    private int mWidth;
    /** 控件高*/
    private int mHeight;
    /** 色环画笔*/
    private Paint mPaint;
    /** 色环半径*/
    private float radius;
    /** 中心色块半径*/
    private float centerRadius;
    /** 色环指示圆画笔*/
    private Paint ringIndicatorPaint;
    /** 色块指示圆画笔*/
    private Paint rectIndicatorPaint;
    /** 中心色块画笔*/
    private Paint centerPaint;
    /** 色环指示圆X轴的位置*/
    private float ringIndicatorX;
    /** 色环指示圆Y轴的位置*/
    private float ringIndicatorY;
    /** 色块指示圆X轴的位置*/
    private float rectIndicatorX;
    /** 色块指示圆Y轴的位置*/
    private float rectIndicatorY;
    /** 矩形画笔*/
    private Paint rectPaint;
    /** 描边画笔*/
    private Paint outlinePaint;
    /** 矩形的渐变效果*/
    private Shader rectShader;
    /** 矩形的左边距*/
    private float rectLeft;
    /** 矩形的上边距*/
    private float rectTop;
    /** 矩形的右边距*/
    private float rectRight;
    /** 矩形的底边距*/
    private float rectBottom;
    /** 中心色块是否被点击*/
    private boolean centerSelected;
    /** 中心色块是否被微点击*/
    private boolean centerDimmed;
    /** 色环是否被点击*/
    private boolean touchingRing = true;
    /** 色块是否被点击*/
    private boolean touchingRect;
    /** 用于色环内的颜色渐变*/
    private int[] hueColors;
    /** 用于色块内的颜色渐变*/
    private int[] rectColors;
    /** 被选中的颜色值*/
    public int selectedColor = Color.BLACK;

    /**
     * When true, the ring and move handlers add extra verbose log lines; colorAt and rectColorAt
     * log whatever this flag holds.
     */
    private final boolean debug = true;

    /**
     * Receives the disc colour once per gesture, on ACTION_UP; while it is null, no callback is
     * made.
     */
    private OnColorSelectedListener listener;

    private int maxAlpha = 100;
    private int borderWidth = 8;
    private boolean ringActive = false;
    private boolean touchMoved= false;

    /**初始化*/
    public ColorPickerView(Context context){
        super(context);
        init(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds all paints and geometry from ScreenLayoutUtil.widthPixels rather than from the
     * measured size, so the layout is fixed at construction. For example, with widthPixels 1080
     * the view asks for 1080 × 997, since 1080/13 is 83 in integer division.
     */
    private void init(Context context) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        mHeight = ScreenLayoutUtil.widthPixels - ScreenLayoutUtil.widthPixels / 13;
        mWidth = ScreenLayoutUtil.widthPixels;
        Log.e("shuju","colorWidth : "+displayWidth+",colorHeight : "+displayHeight+",mHeight : "+mHeight+",mWidth : "+mWidth+", getMinimumHeight : "+getMinimumHeight());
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
        hueColors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
        // The sweep is centred at (0,0) because onDraw moves the origin to the ring's centre. The
        // first and last stops are both red, so the ring closes without a seam.
        SweepGradient sweepGradient = new SweepGradient(0f, 0f, hueColors, null);
        //色环画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(sweepGradient);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenLayoutUtil.widthPixels / 10);
        //色环半径
        radius = mWidth/2 * 0.7f - mPaint.getStrokeWidth() * 0.5f - ScreenLayoutUtil.widthPixels / 80;
        //中心色块画笔
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(selectedColor);
        centerPaint.setStrokeWidth(5.0f);
        //中心色块半径
        centerRadius = radius * 0.7f;

        //色块外描边画笔
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.parseColor("#72A1D1"));
        outlinePaint.setStrokeWidth(4.0f);

        //用黑色-中心色块颜色-白色组合色块的颜色
        rectColors = new int[]{Color.BLACK, centerPaint.getColor(), Color.WHITE};
        //色块画笔
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The bar set up next is as wide as the ring's outer diameter (±365 for widthPixels 1080)
        // and starts just below the ring's outer edge. This makes rectLeft equal to −rectRight,
        // and rectColorAt depends on that symmetry.
        rectPaint.setStrokeWidth(5.0f);

        //色块左边距
        rectLeft = -radius - mPaint.getStrokeWidth() * 0.5f;
        //色块上边距
        rectTop = (radius + mPaint.getStrokeWidth() * 0.5f) +  (outlinePaint.getStrokeMiter()* 0.5f) + 15;
        //色块右边距
        rectRight = radius + mPaint.getStrokeWidth() * 0.5f;
        //色块底边距
        rectBottom = rectTop + ScreenLayoutUtil.widthPixels / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For widthPixels 1080 the origin moves to (540, 498 − 135) = (540, 363); onTouchEvent
        // subtracts exactly this offset.
        canvas.translate(mWidth / 2, mHeight / 2 - ScreenLayoutUtil.widthPixels / 8);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        // While a press that started in the disc is held, an extra outline is stroked just outside
        // the disc. It is fully opaque while the finger stays inside and at alpha 144 once the
        // finger has slid out.
        if(centerSelected || centerDimmed){
            int currentColor = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if(centerSelected) {
                centerPaint.setAlpha(255);
            }else if(centerDimmed) {
                centerPaint.setAlpha(144);
            }

            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            // Setting the saved colour back also undoes the alpha change, so the next frame fills
            // the disc fully opaque again.
            centerPaint.setColor(currentColor);
        }
        canvas.drawOval(new RectF(-radius, -radius, radius, radius), mPaint);

        //如果触摸了色环则更新渐变的颜色集
        if(touchingRing){
            // The bar's middle stop follows the disc colour only while a ring drag is active, or
            // on frames before the first touch because touchingRing starts true. A drag on the bar
            // changes the disc but not the bar, so the bar's gradient stays still under the
            // finger.
            rectColors[1] = centerPaint.getColor();
            ringActive = true;
        }
        // The shader is rebuilt on every frame so that a new middle stop appears. Its span equals
        // the bar's width, so the mirror tiling never shows inside the bar.
        rectShader = new LinearGradient(rectLeft, 0, rectRight, 0, rectColors, null, Shader.TileMode.MIRROR);
        rectPaint.setShader(rectShader);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, rectPaint);
        //描边的宽度的一半根据画笔来获得
        float outlineDrawOffset = outlinePaint.getStrokeWidth() / 2;
        // Both indicators start at (0,0), the disc centre, until a bar or ring touch moves them.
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
        // Moves the touch point into the origin used by onDraw, so the ring centre is (0,0) and
        // the hit tests can use the fixed geometry fields.
        float x = event.getX() - mWidth / 2;
        float y = event.getY() - mHeight / 2 + ScreenLayoutUtil.widthPixels / 8;

        Log.v("shuju", "onTouchEvent : "+ x +","+y);
        // The band tested is the stroked ring, radius ± half the stroke; for widthPixels 1080 that
        // is 257 to 365.
        boolean inRing = isInRing(x, y, radius +  mPaint.getStrokeWidth() / 2, radius - mPaint.getStrokeWidth() / 2);
        boolean inCircle = isInCenter(x, y, centerRadius);
        boolean inRect = isInRect(x, y);

        switch (event.getAction()){
            // There is no break here, so the press itself also runs the move logic and picks a
            // colour at once.
            case MotionEvent.ACTION_DOWN:
                // These flags fix the region for the whole gesture. A drag that began on the ring
                // samples only the ring and is ignored while the finger is outside the band; the
                // same holds for the bar.
                touchingRing = inRing;
                touchingRect = inRect;
                centerSelected = inCircle;
            case MotionEvent.ACTION_MOVE:
                if(touchingRing && inRing){
                    ringIndicatorX = x;
                    ringIndicatorY = y;
                    // In y-down screen coordinates atan2 grows clockwise from the positive x axis,
                    // as the sweep gradient does. A touch at (0,100) gives π/2, then unit 0.25,
                    // which blends magenta and blue; a touch at (0,−100) gives −0.25, wrapped to
                    // 0.75.
                    float angle = (float)Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float)(angle/(2*Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }
                    int color = colorAt(hueColors, unit);
                    if(debug) Log.v("shuju", "色环内" +", 坐标: "+ x +","+y);
                    centerPaint.setColor(color);
                } else if (touchingRect && inRect) {
                    rectIndicatorX = x;
                    rectIndicatorY = y;
                    // Only x matters, because the bar's gradient is horizontal.
                    int color = rectColorAt(rectColors, x);
                    centerPaint.setColor(color);
                }
                // 点击中间，微点击效果传递给外圈
                if (debug) Log.v("shuju", "[MOVE] 高亮: " + centerSelected + "微亮: " + centerDimmed + " 中心: " + inCircle);
                // If a press started in the disc and the finger is inside it, the outline is full.
                // If the press never started there, there is no outline. If the finger has left
                // the disc after such a press, the outline is dim, and moving back inside makes it
                // full again.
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
                // Reports the disc colour, which is whatever the last ring or bar sample set; a
                // tap elsewhere reports the unchanged colour.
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

        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //将控件自身的宽高传递进去
        super.onMeasure(mWidth, mHeight);
        Log.d("shuju","onMeasure mWidth : "+mWidth+",mHeight : "+mHeight);
    }

    /**
     * 控件的正确宽高会在这个方法中获取到
     * */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The real size is stored only in the display fields, which are used only for logging;
        // drawing and hit tests keep using mWidth and mHeight.
        super.onSizeChanged(w, h, oldw, oldh);
        this.displayWidth = w;
        this.displayHeight = h;
        Log.d("shuju","onSizeChanged colorWidth : "+displayWidth+",colorHeight : "+displayHeight);
    }

    /**
     * 判断点击位置是否在圆环内
     * */
    private boolean isInRing(float x, float y, float outerRadius, float innerRadius){
        //color ball radius square
        double cRectSquare = (x * x + y * y) * Math.PI;
        // Multiplying both sides by π does not change the result, so this compares squared
        // distances. Both bounds are strict, so a point exactly on either edge counts as outside.
        return cRectSquare < outerRadius * Math.PI * outerRadius && cRectSquare > innerRadius * Math.PI * innerRadius;
    }

    /**
     * 判断点击位置是否在圆内
     * */
    private boolean isInCenter(float x, float y, float radius){
        //color ball radius square
        double cRectSquare = (x * x + y * y) * Math.PI;
        // A point exactly on the rim is outside, because the comparison is strict.
        return cRectSquare < radius * Math.PI * radius;
    }

    /**
     * 判断点击的位置是否在色块内
     * */
    private boolean isInRect(float x, float y){
        // The bounds are inclusive, so a touch on the bar's edge still counts as inside.
        return x <= rectRight && x >= rectLeft && y <= rectBottom && y >= rectTop;
    }

    /**
     * 根据位置在渐变颜色数组中取色
     * */
    private int colorAt(int[] clrs, float ps){
        // Positions at or outside [0,1] clamp to the end stops, which also keeps clrs[i+1] within
        // the array.
        if(ps <= 0){
            return clrs[0];
        }
        if(ps >= 1) {
            return clrs[clrs.length - 1];
        }
        // map position to color range
        float p = ps * (clrs.length - 1);
        // Because p is positive, the cast rounds down. For example, ps 0.25 with 7 stops gives p
        // 1.5, so i is 1 and the fraction is 0.5: magenta and blue blend to argb(255,128,0,255).
        int i = (int)p;
        p -= i;

        int c0 = clrs[i];
        int c1 = clrs[i+1];

        int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerp(Color.red(c0), Color.red(c1), p);
        int g = lerp(Color.green(c0), Color.green(c1), p);
        int b = lerp(Color.blue(c0), Color.blue(c1), p);

        Log.v("shuju", "色环内"
                +", argb a : "+a+",r : "+r+",g : "+g+",b : "+b);
        return Color.argb(a, r, g, b);
    }

    /**
     * 根据色块内的横坐标计算对应的渐变色
     * */
    private int rectColorAt(int[] clrs, float xPos){
        int a, r, g, b, c0, c1;
        float p;
        // The bar has two halves that meet at x = 0. Left of centre, black blends to the middle
        // stop; right of it, the middle stop blends to white. For example, x −182.5 with rectRight
        // 365 gives p 0.5, halfway between black and the middle colour.
        if(xPos < 0) {
            c0 = clrs[0];
            c1 = clrs[1];
            p = (xPos + rectRight) / rectRight;
        } else {
            c0 = clrs[1];
            c1 = clrs[2];
            p = (xPos) / rectRight;
        }


        a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        r = lerp(Color.red(c0), Color.red(c1), p);
        g = lerp(Color.green(c0), Color.green(c1), p);
        b = lerp(Color.blue(c0), Color.blue(c1), p);

        Log.v("shuju", "方块内"
                +", argb a : "+a+",r : "+r+",g : "+g+",b : "+b);
        return Color.argb(a, r, g, b);
    }

    /**
     * 在两个值之间按比例插值
     * */
    private int lerp(int a, int b, float p){
        // When p is between 0 and 1 the result stays between a and b. Math.round rounds halves up,
        // so 255 to 0 at p 0.5 gives 255 − 127 = 128.
        return a + Math.round(p * (b - a));
    }


    /**
     * Implemented by the owner of the view to receive the colour chosen when a gesture ends.
     */
    public interface OnColorSelectedListener{
        void onColorSelected(int color);
    }
    /**
     * 设置监听器
     * */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        // Only one listener is held; setting a new one replaces the old one.
        this.listener = listener;
    }
}
