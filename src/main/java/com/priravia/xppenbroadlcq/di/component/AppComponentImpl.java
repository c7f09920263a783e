/*
 * Implements AppComponent: builder() gives a builder whose build() creates the component,
 * initialize wraps the navigator factory in DoubleCheck, and inject passes that navigator to a
 * BaseActivity through ActivityInjector.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.module.AppModule;
import com.priravia.xppenbroadlcq.navigation.Navigator;
import com.priravia.xppenbroadlcq.navigation.NavigatorFactory;
import com.priravia.xppenbroadlcq.view.activity.ActivityInjector;
import com.priravia.xppenbroadlcq.view.activity.BaseActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
    /**
     * Set once in initialize; DoubleCheck makes the first get() create the Navigator and later
     * calls return the same one, so all activities injected by this component share it.
     */
    private Provider<Navigator> navigatorProvider;

    private AppComponentImpl(AppComponentBuilder builder) {
        initialize(builder);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private void initialize(final AppComponentBuilder builder) {

        this.navigatorProvider = DoubleCheck.provider(NavigatorFactory.create());
    }

    @Override
    public void inject(BaseActivity activity) {
        injectActivity(activity);
    }

    /**
     * Returns the instance it was given, now bound to the shared navigator.
     */
    private BaseActivity injectActivity(BaseActivity instance) {
        ActivityInjector.bindNavigator(instance, navigatorProvider.get());
        return instance;
    }

    public static final class AppComponentBuilder {
        private AppComponentBuilder() {}

        public AppComponent build() {
            return new AppComponentImpl(this);
        }

        /** @deprecated This module is declared, but an instance is not used in the component. */
        @Deprecated
        public AppComponentBuilder setAppModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
