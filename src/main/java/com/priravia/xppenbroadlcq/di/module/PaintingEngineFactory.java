package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for PaintStackManager; module is never assigned in this class, so get() needs it set
 * first.
 */
public final class PaintingEngineFactory implements Factory<PaintStackManager> {
    private PaintingModule module;

    @Override
    public PaintStackManager get() {
        return providePaintingEngine();
    }

    /**
     * Throws a NullPointerException if module is still null, and rejects a null engine.
     */
    public PaintStackManager providePaintingEngine() {
        return Preconditions.checkNotNull(
                module.providePaintingEngine(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static path that calls the given module directly and skips the null check on the result.
     */
    public static PaintStackManager proxyProvidePaintingEngine(PaintingModule instance) {
        return instance.providePaintingEngine();
    }
}
