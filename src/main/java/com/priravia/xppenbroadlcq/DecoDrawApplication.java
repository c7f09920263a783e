/*
 * Sets up process-wide services at startup. onCreate starts a main-thread watchdog and builds the
 * dependency component. It then runs MultiDex, BLE, database, memory and pen-configuration setup
 * in that order, and lastly applies the saved language on older Android releases. A detected stall
 * is logged, test-serialized and rethrown on the watchdog thread.
 */
package com.priravia.xppenbroadlcq;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.ixreno.support.BleInitializer;
import com.galvirio.ConfigHolder;
import com.selnolin.pentabletinterfacelibrary.anr.ANRError;
import com.selnolin.pentabletinterfacelibrary.anr.ANRWatchdog;
import com.selnolin.util.Logger;
import com.priravia.xppenbroadlcq.di.component.AppComponent;
import com.priravia.xppenbroadlcq.di.component.AppComponentImpl;
import com.priravia.xppenbroadlcq.di.module.AppModule;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.MemoryUtil;
import com.priravia.xppenbroadlcq.util.language.LanguageUtil;
import com.priravia.xppenbroadlcq.util.language.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class DecoDrawApplication extends MultiDexApplication {

    AppComponent appComponent;
    /**
     * Timeout of 3000 ms: the watchdog reports a stall when the main thread has not run its posted
     * tick within three seconds.
     */
    private ANRWatchdog anrWatchdog = new ANRWatchdog(3000);
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Started before the other init steps, so a stall inside any of them can already be
        // reported.
        initAnrWatchdog();
        initPlaceholder();
        initComponent();
        MultiDex.install(this);
        BleInitializer.init(this);
        LiteOrmDBUtil.createDb(this, 10);
        MemoryUtil.updateMemoryClass(this);
        initPenSdk();

        String languages = PreferenceUtil.getInstance(this).getString("languages");
        // Below API 24 the stored "languages" string is applied to this context's locale here;
        // from API 24 on this step is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.updateLocale(getContext(),languages);
        }
    }

    public Context getContext(){
        return context;
    }

    private void initAnrWatchdog() {
        anrWatchdog.setAnrListener(error -> reportAnr(error));
        anrWatchdog.start();
    }

    /**
     * Logs the stall, then writes the error through ObjectOutputStream into an in-memory buffer to
     * check that it serializes, then rethrows it. If that write throws IOException, such as
     * NotSerializableException, a RuntimeException wrapping it is thrown instead of the error.
     */
    private static void reportAnr(ANRError error) {
        Logger.getInstance().error("ANR-Watchdog Detected Application Not Responding!");
        try {
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(new ByteArrayOutputStream());
            objectOutputStream.writeObject(error);

            Logger.getInstance().info("ANR-Watchdog Error was successfully serialized");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        throw error;
    }

    private void initPenSdk() {
        ConfigHolder.getInstance().init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initPlaceholder() {
    }

    private void initComponent() {
        appComponent = AppComponentImpl.builder()
                .setAppModule(new AppModule(this))
                .build();
    }

    /**
     * Null until onCreate has run initComponent.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

}
