/*
 * Full-screen activity that hosts DetailedBitmapBrowseFragment, passing it the launching Intent's
 * extras on first creation only. It builds a DI component in initComponent, and the fragment
 * fetches it through getComponent. The fragment reports back through BrowseListener: closeActivity
 * opens the preview and finishes, and onBrowseResult opens the main screen with the chosen path
 * and finishes. The back key is routed to closeActivity.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.ComponentProvider;
import com.priravia.xppenbroadlcq.di.component.DetailedBitmapBrowseComponent;
import com.priravia.xppenbroadlcq.di.component.DetailedBitmapComponentImpl;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.fragment.DetailedBitmapBrowseFragment;

/**
 * 详细信息展示界面
 */

public class DetailedBrowseActivity extends BaseActivity implements ComponentProvider<DetailedBitmapBrowseComponent>, DetailedBitmapBrowseFragment.BrowseListener {

    private DetailedBitmapBrowseComponent component;

    @Override
    public DetailedBitmapBrowseComponent getComponent() {
        return getBrowseComponent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ToastUtil reuses one toast, so rapid configuration changes replace its text instead of
        // queuing toasts.
        ToastUtil.showToast(this, "onConfigurationChanged");
    }

    private void addFragmentFromIntent(Bundle savedInstanceState) {
        // On recreation the framework restores the fragment from saved state, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras nothing is added and the container stays empty.
            if (extras == null) {
                return;
            }
            addFragment(R.id.fragmentContainer, DetailedBitmapBrowseFragment.newInstance(extras));
        } else {
            Logger.getInstance().info("savedInstanceState is not null!");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By now BaseActivity.onCreate has inflated the layout holding fragmentContainer and built
        // component through initComponent.
        addFragmentFromIntent(savedInstanceState);
    }

    @Override
    public void initComponent() {
        super.initComponent();
        // Built inside BaseActivity.onCreate, so it already exists when the fragment is added and
        // requests it.
        component = DetailedBitmapComponentImpl.builder()
                .setAppComponent(getAppComponent())
                .setActivityModule(getActivityModule())
                .build();
    }

    @Override
    void configureWindow() {
        // A null background drawable removes the window's default background, so only the layout
        // draws.
        getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops default back handling, so closeActivity alone decides where back
        // leads.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取注解构建类
     *
     * @return detailedBitmapBrowseComponent
     */
    public DetailedBitmapBrowseComponent getBrowseComponent() {
        return component;
    }

    @Override
    public void closeActivity() {
        // The navigator is injected in BaseActivity.onCreate. It is null if getAppComponent
        // returned null.
        navigator.openPreview(this);
        // Finishing removes this screen from the back stack, so back from the preview does not
        // return here.
        finish();
    }

    @Override
    public void onBrowseResult(String extraKey, String bitmapPath) {
        navigator.openMainWithExtra(this, extraKey, bitmapPath);
        finish();
    }
}
