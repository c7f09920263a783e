/*
 * Implements KeyBroadSettingComponent: the builder collects an ActivityModule and an AppComponent,
 * build() refuses to proceed until both are present, and initialize turns the activity module into
 * a cached Activity provider.
 */
package com.priravia.xppenbroadlcq.di.component;

import android.app.Activity;

import com.priravia.xppenbroadlcq.di.module.ActivityFactory;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.view.fragment.KeyBroadSettingFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyBroadSettingComponentImpl implements KeyBroadSettingComponent {
    /**
     * DoubleCheck wrapper, so ActivityFactory is asked for the Activity at most once per component
     * instance.
     */
    private Provider<Activity> activityProvider;

    private KeyBroadSettingComponentImpl(KeyBroadSettingComponentBuilder builder) {
        initialize(builder);
    }

    public static KeyBroadSettingComponentBuilder builder() {
        return new KeyBroadSettingComponentBuilder();
    }

    private void initialize(final KeyBroadSettingComponentBuilder builder) {

        this.activityProvider =
                DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    }

    @Override
    public void inject(KeyBroadSettingFragment keyBroadSettingFragment) {}

    public static final class KeyBroadSettingComponentBuilder {
        private ActivityModule activityModule;

        private AppComponent appComponent;

        private KeyBroadSettingComponentBuilder() {}

        /**
         * If both values are missing the first check fires, so the IllegalStateException message
         * names ActivityModule rather than AppComponent.
         */
        public KeyBroadSettingComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new KeyBroadSettingComponentImpl(this);
        }

        /**
         * Null throws NullPointerException here; a second call overwrites the earlier module.
         */
        public KeyBroadSettingComponentBuilder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Same null check as setActivityModule, and the last value set wins.
         */
        public KeyBroadSettingComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
