/*
 * Implements PreviewUgComponent: the builder takes an ActivityModule and an AppComponent and
 * supplies its own PenModule, and the resulting component uses that pen module on each inject call
 * to create a pager adapter and a pen handler for a PreviewUgFragment.
 */
package com.priravia.xppenbroadlcq.di.component;

import android.app.Activity;

import com.priravia.xppenbroadlcq.di.module.ActivityFactory;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.AdapterFactory;
import com.priravia.xppenbroadlcq.di.module.PenHandlerFactory;
import com.priravia.xppenbroadlcq.di.module.PenModule;
import com.priravia.xppenbroadlcq.view.fragment.PreviewUgFragment;
import com.priravia.xppenbroadlcq.view.fragment.PreviewUgFragmentFieldSetter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviewUgComponentImpl implements PreviewUgComponent {
    /**
     * Taken from the builder in initialize; the builder has no setter for it, so it is always the
     * PenModule created inside build().
     */
    private PenModule penModule;

    /**
     * DoubleCheck-cached, so the Activity comes from the module once per component.
     */
    private Provider<Activity> activityProvider;

    private PreviewUgComponentImpl(PreviewUgComponentBuilder builder) {
        initialize(builder);
    }

    public static PreviewUgComponentBuilder builder() {
        return new PreviewUgComponentBuilder();
    }

    private void initialize(final PreviewUgComponentBuilder builder) {

        this.activityProvider =
                DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.penModule = builder.penModule;
    }

    @Override
    public void inject(PreviewUgFragment fragment) {
        injectPreviewUgFragment(fragment);
    }

    private PreviewUgFragment injectPreviewUgFragment(PreviewUgFragment instance) {
        // Neither factory is cached, so every inject call gets a new pager adapter and pen
        // handler. If the module returns null, this throws NullPointerException with the message
        // shown.
        PreviewUgFragmentFieldSetter.setPagerAdapter(
                instance, Preconditions.checkNotNull(AdapterFactory.proxyProvideAdapter(penModule),
                        "Cannot return null from a non-@Nullable @Provides method"));
        // Runs after the adapter is set, so a null pen handler throws only after the adapter has
        // already been written to the fragment.
        PreviewUgFragmentFieldSetter.setPenHandler(
                instance, Preconditions.checkNotNull(PenHandlerFactory.proxyProvideBasicPenHandler(penModule),
                        "Cannot return null from a non-@Nullable @Provides method"));
        return instance;
    }

    public static final class PreviewUgComponentBuilder {
        private ActivityModule activityModule;

        private PenModule penModule;

        private AppComponent appComponent;

        private PreviewUgComponentBuilder() {}

        /**
         * Example: on the first build() penModule is null and a new PenModule is created before
         * the app component check; a later build() from the same builder, or a retry after a
         * missing-AppComponent failure, reuses that same PenModule.
         */
        public PreviewUgComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (penModule == null) {
                this.penModule = new PenModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new PreviewUgComponentImpl(this);
        }

        /**
         * Null throws NullPointerException here; the activity module has no default the way the
         * pen module does.
         */
        public PreviewUgComponentBuilder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public PreviewUgComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
