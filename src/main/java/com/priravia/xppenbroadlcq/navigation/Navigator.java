/*
 * Opens app screens with explicit intents; each method builds a fresh Intent, points it at a fixed
 * activity class relative to the given context and starts it from that same context.
 */
package com.priravia.xppenbroadlcq.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.activity.PreviewUgActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 通过Java dagger2注解,设计的Activity跳转器。
 *
 */

@Singleton
public class Navigator {

    /**
     * Package-private constructor marked for injection, so outside this package instances come
     * through Dagger.
     */
    @Inject
    Navigator() {}

    public void openPreview(@NonNull Context origin) {
        Intent intent = new Intent();
        intent.setClass(origin, PreviewUgActivity.class);
        // Starting an activity from a context that is not an Activity, without
        // FLAG_ACTIVITY_NEW_TASK, can throw on Android.
        origin.startActivity(intent);
    }

    public void openMainWithExtra(@NonNull Context origin, String key, String value) {
        Intent intent = new Intent();
        intent.setClass(origin, MainActivity.class);
        // The receiving activity must read the extra under the same key.
        intent.putExtra(key, value);
        origin.startActivity(intent);
    }

    public void openMain(@NonNull Context origin) {
        Intent intent = new Intent();
        intent.setClass(origin, MainActivity.class);
        origin.startActivity(intent);
    }
}
