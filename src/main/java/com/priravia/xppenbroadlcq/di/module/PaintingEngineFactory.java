/*
 * Dagger factory for PaintStackManager that delegates to a PaintingModule; get and the static
 * proxy both reach the module's provider, but only get passes through the null check.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for PaintStackManager, built with the module it delegates to.
 */
public final class PaintingEngineFactory implements Factory<PaintStackManager> {
    private final PaintingModule module;

    public PaintingEngineFactory(PaintingModule module) {
        this.module = module;
    }

    @Override
    public PaintStackManager get() {
        return providePaintingEngine();
    }

    /**
     * Rejects a null engine.
     */
    public PaintStackManager providePaintingEngine() {
        // Each call creates a new PaintStackManager from the module's application context, so
        // callers do not share one stack.
        return Preconditions.checkNotNull(
                module.providePaintingEngine(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module directly and returns whatever it gives, null included.
     */
    public static PaintStackManager proxyProvidePaintingEngine(PaintingModule instance) {
        return instance.providePaintingEngine();
    }
}
