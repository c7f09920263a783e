/*
 * Base for the app's full-screen activities. onCreate runs a fixed sequence: window setup, layout,
 * language, dependency injection, EventBus registration and then the subclass hooks. The language
 * is kept in two stores: SharedPrefs key "language", read in onCreate, and PreferenceUtil key
 * "languages", read in attachBaseContext. attachBaseContext runs before onCreate and wraps the
 * base context on N and later. Subclasses supply getLayoutId and configureWindow and build their
 * DI components in initComponent, which runs after injection. The EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.util.Logger;
import com.selnolin.util.SharedPrefs;
import com.priravia.xppenbroadlcq.DecoDrawApplication;
import com.priravia.xppenbroadlcq.cache.DiskDataCache;
import com.priravia.xppenbroadlcq.di.component.AppComponent;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.util2.ImeFixer;
import com.priravia.xppenbroadlcq.navigation.Navigator;
import com.priravia.xppenbroadlcq.util.language.LanguageUtil;
import com.priravia.xppenbroadlcq.util.language.PreferenceUtil;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户界面基类
 */

public abstract class BaseActivity extends Activity {
    @Inject
    Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. configureWindow must run before setupWindow builds the decor view and
        // before setContentView, because a window feature requested after that has no effect or
        // throws.
        super.onCreate(savedInstanceState);
        configureWindow();
        setupWindow();
        DiskDataCache.getInstance(this);
        // A layout id of 0 skips setContentView, which lets a subclass opt out of a layout.
        if(getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // SharedPrefs must be initialised before the getString below. "en" is used when nothing
        // has been saved yet.
        SharedPrefs.init(this);
        String language = SharedPrefs.getString("language", "en");
        // applyLanguage writes the code back to SharedPrefs, and on N and later also to
        // PreferenceUtil, where the attachBaseContext of the next activity reads it.
        applyLanguage(language);
        // If the Application returns no component, injection is skipped and navigator stays null.
        if(getAppComponent() != null) {
            getAppComponent().inject(this);
        }
        // greenrobot EventBus refuses to register an object that has no @Subscribe method.
        // onEventInitActivity is that method here.
        EventBus.getDefault().register(this);
        // This is a direct call, not a post, so it runs synchronously and only logs.
        onEventInitActivity("event_bus");
        // The hooks run as initView, then initComponent, then initListener. A component built in
        // initComponent is therefore available in initListener but not in initView.
        initView();
        initComponent();
        initListener();
    }

    /**
     * 存储更新的语言
     * @param language
     */
    private void saveLanguage(String language){
        //将当前语言存储
        //如果是androidN以下版本则要更新当前Context中的全局的context
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.updateLocale(getApplicationContext(), language);
        }
        //存储该条语言
        PreferenceUtil.getInstance(this).putString("languages", language);
    }

    /**
     * 更新当前指定activity的语言
     * @param language 语言字段
     */
    protected void applyLanguage(String language) {
        // Stored before the version check, so both branches keep the code under "language".
        SharedPrefs.putString("language", language);
        //Android N Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the running activity's resources are not changed here. The code only
            // reaches PreferenceUtil and takes effect when attachBaseContext wraps a new context,
            // which is why MainActivity.setLanguage restarts.
            saveLanguage(language);
            return;
        }
        //低版本的api
        Resources resources = getResources();
        // Below N the activity's own configuration is changed in place through the config.locale
        // field and then pushed back with updateConfiguration.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // This table matches toLocale.
        switch (language) {
            case "en":
                config.locale = Locale.ENGLISH;
                break;
            case "en-US":
                config.locale = Locale.US;
                break;
            case "en-GB":
                config.locale = Locale.UK;
                break;
            case "en-CA":
                config.locale = Locale.CANADA;
                break;
            case "zh":
                config.locale = Locale.CHINESE;
                break;
            case "zh-CN":
                config.locale = Locale.CHINA;
                break;
            case "zh-TW":
                config.locale = Locale.TAIWAN;
                break;
            case "fr":
                config.locale = Locale.FRENCH;
                break;
            case "fr-FR":
                config.locale = Locale.FRANCE;
                break;
            case "fr-CA":
                config.locale = Locale.CANADA_FRENCH;
                break;
            case "de":
                config.locale = Locale.GERMAN;
                break;
            case "de-DE":
                config.locale = Locale.GERMANY;
                break;
            case "it":
                config.locale = Locale.ITALIAN;
                break;
            case "it-IT":
                config.locale = Locale.ITALY;
                break;
            case "ja":
                config.locale = Locale.JAPANESE;
                break;
            case "ja-JP":
                config.locale = Locale.JAPAN;
                break;
            case "ko-KR":
                config.locale = Locale.KOREA;
                break;
            case "ko":
                config.locale = Locale.KOREAN;
                break;
            case "es":
            case "ru":
                config.locale = Locale.forLanguageTag(language);
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        Logger.getInstance().error(" config.locale : " + config.locale);
        // Later resource lookups on this activity use the new locale; views that are already
        // inflated keep their current text.
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        //读取存储的语言
        String language = PreferenceUtil.getInstance(newBase).getString("languages");
        // This runs before onCreate, so the language must come from storage. On first launch the
        // stored value is "", and on N and later toLocale("") falls to default and yields
        // Locale.getDefault().
        super.attachBaseContext(LanguageUtil.wrapContext(newBase, language));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInitActivity(@NonNull Object object) {
        // The parameter is Object, so with EventBus's default event inheritance this method also
        // receives every event posted on the default bus, sticky ones included, on the main
        // thread.
        Logger.getInstance().info("initActivity message ： " + object + "  thread: " + Thread.currentThread().getName());
    }

    /**
     * Adds fragment.
     */
    protected void addFragment(int containerViewId, Fragment fragment) {
        // Uses the framework FragmentManager. commit is asynchronous, so the fragment is attached
        // on a later pass of the main loop.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    protected AppComponent getAppComponent() {
        // The cast requires the Application to be a DecoDrawApplication; any other type throws
        // ClassCastException.
        return ((DecoDrawApplication) getApplication()).getAppComponent();
    }

    /**
     * Creates the module for this activity
     * @return
     */
    protected ActivityModule getActivityModule() {
        // Each call returns a new module bound to this activity.
        return new ActivityModule(this);
    }

    /**
     * Layout ID
     * @return
     */
    abstract int getLayoutId();

    /**
     * Configure window
     */
    abstract void configureWindow();

    /**
     * Initializes the various components in the Activity.
     */
    public void initComponent() {
    }

    /**
     *  Initializes the view of the Activity.
     */
    public void initView() {
    }

    /**
     *
     * Initializes the various component listeners
     */
    public void initListener() {
    }

    /**
     * Set window display attributes
     */
    protected void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            throw new NullPointerException("getWindow is null!");
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params == null) {
            throw new NullPointerException("WindowManager params is null!");
        }

        // Only the initial flags are set here. The listener below applies a fuller immersive set
        // whenever the system reports a visibility change.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

        getWindow().setAttributes(params);

        if (getWindow() == null) {
            throw new NullPointerException("getWindow() is null!");
        }
        // Any reported change, such as bars shown by a swipe, reapplies the full-screen flags. The
        // reported value itself is ignored.
        getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(visibility -> updateSystemUiVisibility(visibility));
    }

    /**
     * Update System interface
     * @param flag
     */
    private void updateSystemUiVisibility(int flag) {
        int uiOptions;
        // IMMERSIVE_STICKY needs API 19, so older releases use LOW_PROFILE in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onDestroy() {
        ImeFixer.fixImeLeak(this);
        super.onDestroy();
        // The check avoids unregistering an activity whose onCreate stopped before it reached
        // register.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
