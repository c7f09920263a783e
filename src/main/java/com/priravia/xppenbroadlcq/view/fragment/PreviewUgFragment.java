/*
 * Shows a paged grid of saved drawing thumbnails with a captured name and file type under each.
 * onCreateView binds the views, attaches the injected pager adapter, shows a loading dialog and
 * starts PhotoLoadThread. That thread reads the drawing paths, fills photoNames, photoTypes and
 * thumbnails, and posts a message so buildGrids runs on the handler's thread. buildGrids splits
 * the items into GridView pages for the pager. Tapping an item opens DetailedBrowseActivity at
 * that item's flat index and finishes this screen.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnolin.cache.DiskCache;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.component.PreviewUgComponent;
import com.priravia.xppenbroadlcq.pen.BasicPenHandler;
import com.priravia.xppenbroadlcq.indicator.CirclePageIndicator;
import com.priravia.xppenbroadlcq.indicator.DataBean;
import com.priravia.xppenbroadlcq.indicator.GridPageAdapter;
import com.priravia.xppenbroadlcq.indicator.ViewPagerAdapter;
import com.priravia.xppenbroadlcq.util3.ConfigFlags;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.LoadingDialogUtil;
import com.priravia.xppenbroadlcq.view.activity.DetailedBrowseActivity;
import com.priravia.xppenbroadlcq.view.activity.PreviewUgActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PreviewUgFragment extends BaseFragment implements GridPageAdapter.OnItemActionListener {
    @Bind(R.id.view_pager)
    ViewPager view_pager;
    @Inject
    ViewPagerAdapter pagerAdapter;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.tv_preview_return)
    TextView tv_preview_return;
    private List<DataBean> dataBeans;
    private List<GridView> gridViews = new ArrayList<>();
    public ArrayList<Bitmap> thumbnails;
    private ArrayList<String> photoNames;
    /**
     * These static sizes are shared by every instance; onConfigurationChanged switches them
     * between 10 items in 5 columns and 9 items in 3 columns.
     */
    public static int itemsPerPage = 10;
    public static int columnCount = 5;
    private ArrayList<String> photoTypes;
    public ProgressDialog loadingDialog;
    private PreviewListener listener;
    private Handler handler;
    private ArrayList<String> filePaths;
    @Inject
    BasicPenHandler penHandler;

    /**
     * Retaining the instance keeps the loaded names and thumbnails across activity recreation, so
     * the handler and lists here outlive a rotation.
     */
    @SuppressLint("HandlerLeak")
    public PreviewUgFragment() {
        setRetainInstance(true);
        // The Handler takes the constructing thread's looper, so buildGrids, which creates views,
        // runs there rather than on the loader thread.
        this.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                buildGrids();
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only for a PreviewUgActivity host, and the cast fails if that
        // activity does not implement PreviewListener.
        if (activity instanceof PreviewUgActivity) {
            this.listener = (PreviewListener) activity;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a component, pagerAdapter and penHandler stay null, and buildGrids then skips
        // setPages and leaves the loading dialog open.
        if (PreviewUgFragment.this.getComponent(PreviewUgComponent.class) != null) {
            PreviewUgFragment.this.getComponent(PreviewUgComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_preview_ug, container, false);
        ButterKnife.bind(this, rootView);
        setupPager();
        loadingDialog = LoadingDialogUtil.createLoadingDialog(getActivity(), getString(R.string.loadingPhoto));
        // The thread's constructor runs here, on the calling thread, so the dialog is shown and
        // the lists are reset before loading starts.
        new PhotoLoadThread().start();
        return rootView;
    }

    public void setupPager() {
        if (view_pager == null) {
            return;
        }
        view_pager.setAdapter(pagerAdapter);
        // dataBeans is created only here; if binding failed and setupPager returned early,
        // buildGrids logs an error and does nothing.
        dataBeans = new ArrayList<>();
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(view_pager);
    }

    public void buildGrids() {
        if (dataBeans == null) {
            Logger.getInstance().error("dataList is null!");
            return;
        }
        if (gridViews == null) {
            Logger.getInstance().error("gridList is null!");
            return;
        }

        // Both lists are cleared first, so repeated calls from a rotation rebuild the pages rather
        // than append to them.
        if (dataBeans.size() > 0) {
            dataBeans.clear();
        }

        if (gridViews.size() > 0) {
            gridViews.clear();
        }
        if (photoNames == null) {
            return;
        }

        // photoTypes is read by the same index, so it must hold one entry per name in the same
        // order.
        for (int i = 0; i < photoNames.size(); i++) {
            DataBean bean = new DataBean();
            bean.description = photoNames.get(i);
            bean.type = photoTypes.get(i);
            dataBeans.add(bean);
        }
        // Ceiling division: 23 items at 10 per page give 23 / 10 = 2, remainder 3, so 3 pages; 20
        // items give exactly 2.
        int pageCount = dataBeans.size() % itemsPerPage == 0 ? dataBeans.size() / itemsPerPage : dataBeans.size()
                / itemsPerPage + 1;

        for (int i = 0; i < pageCount; i++) {
            GridView gv = new GridView(getActivity());
            // Every adapter gets the whole list and the thumbnails plus its page index i, and
            // picks its own slice from them.
            GridPageAdapter adapter = new GridPageAdapter(dataBeans, i, getActivity(), this.thumbnails, this);
            gv.setNumColumns(columnCount);
            gv.setAdapter(adapter);
            gridViews.add(gv);
        }
        if (pagerAdapter != null){
            pagerAdapter.setPages(gridViews);
            loadingDialog.dismiss();
        }else {
            try{
                throw new Exception("mAdapter is null!");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    @OnClick(R.id.tv_preview_return)
    public void initListener() {
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation comes from the current resources rather than newConfig; a value that is
        // neither landscape nor portrait keeps the previous sizes.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 5;
            itemsPerPage = 10;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 3;
            itemsPerPage = 9;
        }
        buildGrids();
    }

    @Override
    public void onItemClick(int pager, int position) {
        Logger.getInstance().info("itemClick pager : " + pager + ",position : " + position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailedBrowseActivity.class);
        intent.putExtra("com.priravia.xp_penbroadlcq.BitmapPath", filePaths);
        // Page numbers are taken as starting at 1: page 2, position 3 with 10 items per page gives
        // 2*10 - 10 + 3 = 13 in filePaths.
        intent.putExtra("com.priravia.xp_penbroadlcq.Position", (pager * itemsPerPage - itemsPerPage + position));
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onItemLongClick(int pager, int position) {
        Log.i("shuju", "itemLongClick pager : " + pager + ",position : " + position);
    }
    public class PhotoLoadThread extends Thread {
        PhotoLoadThread() {
            loadingDialog.show();
            // The flag is cleared while loading runs and set again at the end of run.
            ConfigFlags.defaultEnabled = false;
            PreviewUgFragment.this.photoNames = new ArrayList<>();
            PreviewUgFragment.this.photoTypes = new ArrayList<>();
            PreviewUgFragment.this.filePaths = DrawingFileUtil.getDrawingImagePaths();
            PreviewUgFragment.this.thumbnails = new ArrayList<>();
        }

        @Override
        public void run() {
            super.run();
            // A null path list becomes an empty one, so the loop below runs zero times and empty
            // grids are still built.
            if (filePaths == null) {
                PreviewUgFragment.this.filePaths = new ArrayList<>();
                Logger.getInstance().error("fileList is Error!");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Thumbnails are decoded subsampled rather than at full size, which keeps the memory
            // held in the thumbnails list down.
            options.inSampleSize = 5;
            for (int i = 0; i < filePaths.size(); i++) {
                String[] strs = filePaths.get(i).split("/");
                int j = 0;
                for (String str : strs) {
                    ++j;
                    // Only the last '/'-separated segment, the file name, is used, whatever the
                    // folder's depth, so names and types stay in step with the thumbnails.
                    if (j == strs.length) {
                        // A 17-character name is read as 13 digits of epoch milliseconds plus a
                        // 4-character extension; the formatted time is cut to its first 11
                        // characters.
                        if (str.length() == 17) {
                            //毫秒时间戳转换成日期
                            String name = str.substring(0, str.length() - 4);
                            long time = Long.parseLong(name);
                            String fileName = DrawingFileUtil.formatFileTime(time);
                            name = fileName.substring(0, 11);
                            PreviewUgFragment.this.photoNames.add(name);
                        } else if (str.length() > 23) {
                            photoNames.add(str.substring(0, 11));
                        } else {
                            String name = str.substring(0, str.length() - 4);
                            photoNames.add(name);
                        }
                        Log.i("shuju", "fileList.get(i) : " + filePaths.get(i) + ", strs[j] \uff1a" + str);
                        // The type is the last 3 characters of the file name followed by the
                        // localized photo-type label.
                        PreviewUgFragment.this.photoTypes.add(str.substring(str.length() - 3, str.length()) + getString(R.string.photoType));
                    }
                }
                if (filePaths.get(i) != null) {
                    // The disk cache is checked first by file path; a decoded bitmap is stored
                    // under that path so later loads skip decoding.
                    Bitmap thumbnail = DiskCache.getInstance(PreviewUgFragment.this.getActivity())
                            .getBitmap(filePaths.get(i));
                    if (thumbnail == null) {
                        thumbnail = BitmapFactory.decodeFile(filePaths.get(i), options);
                        DiskCache.getInstance(PreviewUgFragment.this.getActivity())
                                .putBitmap(filePaths.get(i), thumbnail);
                    }
                    // A file that won't decode keeps its slot with no thumbnail (the default icon).
                    if (thumbnail != null) {
                        thumbnail = Bitmap.createBitmap(thumbnail);
                    }
                    thumbnails.add(thumbnail);
                }
            }
            ConfigFlags.defaultEnabled = true;
            // The message content is ignored; its arrival alone makes the handler call buildGrids
            // once loading has finished.
            PreviewUgFragment.this.handler.sendEmptyMessage(0);
        }
    }
    public interface PreviewListener {

    }

}
