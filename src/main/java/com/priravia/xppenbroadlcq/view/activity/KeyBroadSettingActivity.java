/*
 * Full-screen activity that hosts KeyBroadSettingFragment, added on first creation, and builds a
 * DI component in initComponent that the fragment obtains through getComponent. When the fragment
 * calls onFinish, the ConfigHolder connection is closed, the shared connected flag is cleared and
 * MainActivity is started before this activity finishes. Key presses are published as sticky
 * ActivityState events tagged "K" that record whether back was pressed.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvirio.ConfigHolder;
import com.selnolin.state.ActivityState;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.ComponentProvider;
import com.priravia.xppenbroadlcq.di.component.KeyBroadSettingComponent;
import com.priravia.xppenbroadlcq.di.component.KeyBroadSettingComponentImpl;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.fragment.KeyBroadSettingFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 键盘按钮设置界面
 */
public class KeyBroadSettingActivity extends BaseActivity implements ComponentProvider<KeyBroadSettingComponent>, KeyBroadSettingFragment.CloseListener {

    /**
     * 按键设置注解类
     */
    private KeyBroadSettingComponent component;

    @Override
    public KeyBroadSettingComponent getComponent() {
        return getKeySettingComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance gets its fragment back from saved state, so the fragment is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addFragment(R.id.fragmentContainer, new KeyBroadSettingFragment());

        }
    }

    @Override
    public void initComponent() {
        // Runs inside BaseActivity.onCreate, before the fragment is added.
        component = KeyBroadSettingComponentImpl.builder()
                .setAppComponent(getAppComponent())
                .setActivityModule(getActivityModule())
                .build();
    }

    @Override
    void configureWindow() {
        getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * 获取注解构建类
     *
     * @return keyBroadSettingComponent
     */
    public KeyBroadSettingComponent getKeySettingComponent() {
        return component;
    }

    @Override
    public void onFinish() {
        // The connection is closed first, then StaticTypeUtil.isConnected is reset so other
        // screens reading the flag see the device as gone.
        ConfigHolder.getInstance().disconnect();
        StaticTypeUtil.isConnected = false;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ActivityState activityState = new ActivityState();
        activityState.setActivity("K");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityState.setBackPressed(true);
            Logger.getInstance().info("onKeyDown KEYCODE_BACK");
            // Back is consumed and not passed to super, so the activity stays open and subscribers
            // to ActivityState decide what follows. A sticky post keeps this last state for
            // subscribers that register later.
            EventBus.getDefault().postSticky(activityState);
            return true;
        }
        // Any other key also posts a sticky state, with backPressed false, before default
        // handling. This replaces any earlier back state.
        activityState.setBackPressed(false);
        EventBus.getDefault().postSticky(activityState);
        return super.onKeyDown(keyCode, event);
    }
}
