/*
 * Draws one dot per adapter page and fills the dot of the page last reported selected.
 * setViewPager subscribes to the pager's page changes and its adapter's data changes, and both
 * trigger a redraw. onDraw reads the page count afresh each time.
 */
package com.priravia.xppenbroadlcq.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageFill.setColor(Color.parseColor("#C8C8C8"));
        currentFill.setColor(Color.parseColor("#1E83FB"));
    }

    /**
     * Follows the pager's page changes, and redraws when its adapter's page set changes.
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Redraws so the number of dots follows the adapter's page count. This
                    // observer is only registered when the pager already has an adapter at the
                    // time setViewPager is called.
                    invalidate();
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached. An adapter with 0 pages
        // draws no dots.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The dot diameter is half the view height, and the spacing of three radii leaves a
        // one-radius gap between dots. Example: width 300, height 20 and 5 pages give radius 5,
        // step 15 and left 120, so the centers fall at 120, 135, 150, 165 and 180, and the row is
        // centered on 150.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float left = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i, getHeight() / 2f, radius, i == currentPage ? currentFill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage stays 0 until the first selection event. If it is no longer below the page
        // count, no dot is filled.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
