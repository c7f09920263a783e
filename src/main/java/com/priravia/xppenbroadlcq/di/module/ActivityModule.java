/*
 * Dagger module that keeps the Activity passed at construction and returns that same instance,
 * scoped per activity, whenever an Activity is requested.
 */
package com.priravia.xppenbroadlcq.di.module;

import android.app.Activity;

import com.priravia.xppenbroadlcq.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity provideActivity() {
        return this.activity;
    }

}
