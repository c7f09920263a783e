/*
 * Dagger factory for ViewPagerAdapter that delegates to a PenModule; get routes through
 * provideAdapter, which rejects a null result, while the static proxy calls the module directly
 * with no null check.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.indicator.ViewPagerAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for ViewPagerAdapter, built with the module it delegates to.
 */
public final class AdapterFactory implements Factory<ViewPagerAdapter> {

    private final PenModule module;

    public AdapterFactory(PenModule module) {
        this.module = module;
    }

    @Override
    public ViewPagerAdapter get() {
        return provideAdapter();
    }

    public ViewPagerAdapter provideAdapter() {
        // PenModule builds a new adapter on every call, so each get yields a fresh instance.
        return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ViewPagerAdapter proxyProvideAdapter(PenModule instance) {
        return instance.provideAdapter();
    }


}
