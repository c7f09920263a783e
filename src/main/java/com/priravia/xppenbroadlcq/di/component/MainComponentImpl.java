/*
 * Implements MainFragmentComponent: a builder gathers an ActivityModule, a PaintingModule and an
 * AppComponent, build() insists on all three, and the component keeps the painting module so that
 * each inject call asks it for a BLE scanner and a painting engine and writes them into the
 * MainFragment through MainFragmentFieldSetter.
 */
package com.priravia.xppenbroadlcq.di.component;

import android.app.Activity;

import com.priravia.xppenbroadlcq.di.module.ActivityFactory;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.BleScannerFactory;
import com.priravia.xppenbroadlcq.di.module.PaintingEngineFactory;
import com.priravia.xppenbroadlcq.di.module.PaintingModule;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;
import com.priravia.xppenbroadlcq.view.fragment.MainFragmentFieldSetter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainComponentImpl implements MainFragmentComponent {
    /**
     * Copied from the builder in initialize; the source of both injected values.
     */
    private PaintingModule paintingModule;

    /**
     * Cached by DoubleCheck, so the activity module's Activity is produced once per component.
     */
    private Provider<Activity> activityProvider;

    private MainComponentImpl(MainComponentBuilder builder) {
        initialize(builder);
    }

    public static MainComponentBuilder builder() {
        return new MainComponentBuilder();
    }

    private void initialize(final MainComponentBuilder builder) {

        this.activityProvider =
                DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.paintingModule = builder.paintingModule;
    }

    @Override
    public void inject(MainFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * The scanner is set before the engine; if the scanner provider returns null, checkNotNull
     * throws NullPointerException and the engine is never set. Nothing here is cached, so each
     * inject call invokes both module methods again.
     */
    private MainFragment injectFragment(MainFragment instance) {
        MainFragmentFieldSetter.setBleScanner(
                instance, Preconditions.checkNotNull(BleScannerFactory.proxyProvideBleScanner(paintingModule),
                        "Cannot return null from a non-@Nullable @Provides method"));
        MainFragmentFieldSetter.setPaintingModel(
                instance, Preconditions.checkNotNull(PaintingEngineFactory.proxyProvidePaintingEngine(paintingModule),
                        "Cannot return null from a non-@Nullable @Provides method"));
        return instance;
    }

    public static final class MainComponentBuilder {
        private ActivityModule activityModule;

        private PaintingModule paintingModule;

        private AppComponent appComponent;

        private MainComponentBuilder() {}

        /**
         * Checks go activity module, painting module, app component, so with only the app
         * component set the error names ActivityModule.
         */
        public MainFragmentComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (paintingModule == null) {
                throw new IllegalStateException(PaintingModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new MainComponentImpl(this);
        }

        public MainComponentBuilder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Null throws NullPointerException immediately; build() creates no default painting
         * module, so this call is required.
         */
        public MainComponentBuilder setPaintingModule(PaintingModule paintingModule) {
            this.paintingModule = Preconditions.checkNotNull(paintingModule);
            return this;
        }

        public MainComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
