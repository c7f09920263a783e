/*
 * Fills one GridView page with a slice of the full item list and the bitmaps at the same indices.
 * The constructor copies the page's entries. getView binds each entry through a recycled
 * ViewHolder and routes image clicks and long clicks to this adapter. Those handlers report a
 * 1-based page number and the 0-based position within the page to the listener.
 */
package com.priravia.xppenbroadlcq.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.fragment.PreviewUgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView 单页数据适配器(每项一张图片、一行描述文字、一行类型文字)
 */
public class GridPageAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private List<DataBean> dataList;// gridView 数据列表
    private ArrayList<Bitmap> pageBitmaps;//每页对应图片数组
    private int pageIndex = 0;
    private OnItemActionListener listener;

    public GridPageAdapter(List<DataBean> list, int pageIndex, Context context, List<Bitmap> pageBitmaps, OnItemActionListener listener) {
        this.pageIndex = pageIndex;
        this.listener = listener;
        dataList = new ArrayList<>();
        this.pageBitmaps = new ArrayList<>();
        Log.i("shuju","GridViewUgAdapter init");
        // The slice runs from the page's first index up to the next page boundary, e.g.
        // itemsPerPage 8 and pageIndex 2 give indices 16 to 23, stopping early at the end of the
        // list.
        int start = pageIndex * PreviewUgFragment.itemsPerPage;
        int end = start + PreviewUgFragment.itemsPerPage;
        for (; start < list.size() && start < end; start++) {
            dataList.add(list.get(start));
            // A bitmap is copied only when the bitmap list reaches this index, so pageBitmaps can
            // be shorter than dataList; getView then shows a default icon.
            if(pageBitmaps.size() > start){
                this.pageBitmaps.add(pageBitmaps.get(start));
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null; // 用于记录和可视化的View

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_gridview, viewGroup, false);

            viewHolder.imageView = convertView.findViewById(R.id.iv_img);
            viewHolder.descriptionView = convertView.findViewById(R.id.tv_text);
            viewHolder.typeView = convertView.findViewById(R.id.tv_photo_type);

            convertView.setTag(viewHolder); // 需要返回这个view，并设置tag。
        } else {
            // 取出和view绑定的ViewHolder。
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DataBean dataBean = dataList.get(i);//为View设置显示内容
        Bitmap ugIcon = null;
        // Guards the shorter bitmap list, leaving ugIcon null for entries without a picture.
        if(pageBitmaps.size() > i){
            ugIcon = pageBitmaps.get(i);
        }

        // end feeds only the log line below.
        int end = pageIndex * PreviewUgFragment.itemsPerPage + PreviewUgFragment.itemsPerPage;
        if(null != dataBean){

            viewHolder.typeView.setAlpha(0.4f);
            Log.i("shuju","bitmapPageData.size() : " + pageBitmaps.size() + ",i : " + i + ",dataList.get(i) : "
                    + dataList.get(i).name + ",end : " + end + ",pages : " + pageIndex);
            if(null != ugIcon){
                viewHolder.imageView.setImageBitmap(ugIcon);
            }else{
                viewHolder.imageView.setImageResource(R.mipmap.ic_launcher_round);
            }
            viewHolder.descriptionView.setText(dataBean.description);
            viewHolder.typeView.setText(dataBean.type);
        }

        // The tag carries the in-page position that onClick and onLongClick read back as an
        // Integer.
        viewHolder.imageView.setTag(i);
        viewHolder.imageView.setOnClickListener(this);
        viewHolder.imageView.setTag(i);
        viewHolder.imageView.setOnLongClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_img){
            // Page is passed 1-based while pos stays 0-based within this page.
            listener.onItemClick(pageIndex + 1 ,(Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(v.getId() == R.id.iv_img){
            listener.onItemLongClick(pageIndex + 1 ,(Integer) v.getTag());
        }
        // Returning false leaves the long press unconsumed, so a normal click can still be
        // delivered on release.
        return false;
    }

    /**
     * Receives the page number and in-page position of the tapped or long-pressed image.
     */
    public interface OnItemActionListener {
        public void onItemClick(int page, int pos);

        public void onItemLongClick(int page, int pos);
    }

    // 缓存 item 中的子 view，避免重复查找。
    private class ViewHolder {
        private ImageView imageView;
        private TextView descriptionView;
        private TextView typeView;
    }
}
