/*
 * Implements DetailedBitmapBrowseComponent: callers set an ActivityModule and an AppComponent on
 * the builder, build() checks both, and the constructor turns the activity module into a cached
 * Activity provider.
 */
package com.priravia.xppenbroadlcq.di.component;

import android.app.Activity;

import com.priravia.xppenbroadlcq.di.module.ActivityFactory;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.view.fragment.DetailedBitmapBrowseFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailedBitmapComponentImpl implements DetailedBitmapBrowseComponent {
    /**
     * Wraps ActivityFactory in DoubleCheck, so the Activity is obtained from the module once per
     * component and then reused.
     */
    private Provider<Activity> activityProvider;

    private DetailedBitmapComponentImpl(DetailedBitmapComponentBuilder builder) {
        initialize(builder);
    }

    public static DetailedBitmapComponentBuilder builder() {
        return new DetailedBitmapComponentBuilder();
    }

    private void initialize(final DetailedBitmapComponentBuilder builder) {

        this.activityProvider =
                DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    }

    @Override
    public void inject(DetailedBitmapBrowseFragment fragment) {}

    public static final class DetailedBitmapComponentBuilder {
        private ActivityModule activityModule;

        private AppComponent appComponent;

        private DetailedBitmapComponentBuilder() {}

        /**
         * Checks run in field order, so with neither value set the exception names ActivityModule;
         * a builder with both set can be built repeatedly, each time giving a new component.
         */
        public DetailedBitmapBrowseComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DetailedBitmapComponentImpl(this);
        }

        /**
         * Rejects null with NullPointerException at this call rather than later in build().
         */
        public DetailedBitmapComponentBuilder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Same null rule as setActivityModule; calling it again replaces the stored component.
         */
        public DetailedBitmapComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
