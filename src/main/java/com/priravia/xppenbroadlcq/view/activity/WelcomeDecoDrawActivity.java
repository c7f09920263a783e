/*
 * Hosts the welcome screen. On first creation it places a WelcomeFragment in the layout's fragment
 * container, and it answers that fragment's listener calls: onNavigateNext finishes the activity
 * and onWelcomeDone opens the main screen through the navigator. The window is shown without a
 * navigation bar or window background, and the back key is swallowed, so the screen can only be
 * left through those two callbacks.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.ComponentProvider;
import com.priravia.xppenbroadlcq.di.component.WelcomeComponent;
import com.priravia.xppenbroadlcq.view.fragment.WelcomeFragment;

public class WelcomeDecoDrawActivity extends BaseActivity
        implements ComponentProvider<WelcomeComponent>, WelcomeFragment.WelcomeListener {

    @Override
    int getLayoutId() {
        return R.layout.activity_welcome;
    }

    WelcomeComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the fragment manager, so adding only
        // when there is no saved state keeps a second copy out of the container.
        if (savedInstanceState == null) {
            addFragment(R.id.fragmentContainer, new WelcomeFragment());
        }
    }

    @Override
    void configureWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the activity is not finished; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public WelcomeComponent getComponent() {
        return component;
    }

    @Override
    public void onNavigateNext() {
        finish();
    }

    @Override
    public void onWelcomeDone() {
        // navigator must have been set through ActivityInjector.bindNavigator before the welcome
        // finishes.
        if (null == navigator) {
            throw new NullPointerException("navigator is null!");
        }
        navigator.openMain(this);
    }
}
