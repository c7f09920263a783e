/*
 * Serves a prepared list of GridView pages to a ViewPager, injected once per activity scope.
 * setPages replaces the whole list and notifies the pager. The pager then adds and removes those
 * same GridView objects as pages come into and leave view.
 */
package com.priravia.xppenbroadlcq.indicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.priravia.xppenbroadlcq.di.PerActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class ViewPagerAdapter extends PagerAdapter{
    private List<GridView> pages = new ArrayList<>();

    @Inject
    public ViewPagerAdapter() {}

    /**
     * Clears the old pages before adding the new ones, so a call replaces the list rather than
     * appending to it.
     */
    public void setPages(List<GridView> pages){
        if(this.pages.size() > 0){
            this.pages.clear();
        }
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the GridView itself.
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged,
        // so pages swapped in by setPages appear.
        return POSITION_NONE;//REFRESH_VIEW
    }
}
