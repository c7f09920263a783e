package com.priravia.xppenbroadlcq.view.activity;

import com.priravia.xppenbroadlcq.navigation.Navigator;

public final class ActivityInjector {


    /**
     * Writes the navigator straight into the activity's field. It has to run before anything calls
     * navigator, for example onWelcomeDone.
     */
    public static void bindNavigator(BaseActivity activity, Navigator navigator) {
        activity.navigator = navigator;
    }
}
