/*
 * Full-screen activity that hosts MainFragment, added on first creation, and builds a
 * MainFragmentComponent with a PaintingModule for it. Through LanguageCallback the fragment
 * requests language changes, which store the code, restart this activity and end the process. It
 * also reports device events, which open PreviewUgActivity on the UI thread. Key presses are
 * published as sticky Boolean events. A background bitmap path that arrives in a new Intent is
 * decoded and posted as a sticky Bitmap.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.util.Logger;
import com.selnolin.util.SharedPrefs;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.ComponentProvider;
import com.priravia.xppenbroadlcq.di.component.MainComponentImpl;
import com.priravia.xppenbroadlcq.di.component.MainFragmentComponent;
import com.priravia.xppenbroadlcq.di.module.PaintingModule;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements ComponentProvider<MainFragmentComponent>, MainFragment.LanguageCallback {

    private MainFragmentComponent component;

    @Override
    public MainFragmentComponent getComponent() {
        return getMainComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_Container, new MainFragment());
        }
    }

    @Override
    public void setLanguage(String language) {
        // "default" wipes all stored SharedPrefs before the language is saved.
        if (language.equals("default")) {
            SharedPrefs.debug = false;
            // The code "default" matches no case in applyLanguage or toLocale, so the device
            // locale ends up in use.
            SharedPrefs.removeAll();
        }
        // On N and later this only stores the code; the restarted instance applies it in
        // attachBaseContext.
        applyLanguage(language);
        finish();
        startActivity(new Intent(MainActivity.this, MainActivity.class));
        // System.exit ends the whole process, dropping static state such as the PreferenceUtil
        // instance and the cached toasts.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.getInstance().info("onKeyDown KEYCODE_BACK");
            // Back is consumed and announced as a sticky true; every other key posts a sticky
            // false and falls through to default handling. The sticky value stays on the bus until
            // it is replaced, so a subscriber that registers later still receives the last value.
            EventBus.getDefault().postSticky(true);
            return true;
        } else {
            EventBus.getDefault().postSticky(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDeviceEvent() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> startPreview());
    }

    private void startPreview() {
        Intent intent = new Intent();
        intent.setClass(this, PreviewUgActivity.class);
        startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initComponent() {
        // Built during BaseActivity.onCreate, before MainFragment is added, and the PaintingModule
        // is bound to this activity.
        component = MainComponentImpl.builder()
                .setAppComponent(getAppComponent())
                .setActivityModule(getActivityModule())
                .setPaintingModule(new PaintingModule(this))
                .build();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are read only for intents delivered to an already running instance; onCreate does
        // not call handleIntent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.i("shuju", "onResume  bundle!=null");
            String path = bundle.getString("com.priravia.xppenbroadlcq.BackgroundBitmapPath");
            // A missing or unreadable path makes decodeFile return null, which is not posted.
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(path);
            if (backgroundBitmap != null) {
                // Posted sticky, so a subscriber that registers after this call still receives the
                // bitmap.
                EventBus.getDefault().postSticky(backgroundBitmap);
            }
        }
    }

    @Override
    void configureWindow() {
        getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public MainFragmentComponent getMainComponent() {
        return component;
    }

    @Override
    int getLayoutId() {
        // The layout must contain the fragment_Container id that onCreate adds the fragment to.
        return R.layout.fragment_container;
    }
}
