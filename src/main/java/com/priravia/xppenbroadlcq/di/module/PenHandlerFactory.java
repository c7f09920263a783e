/*
 * Dagger factory for BasicPenHandler that delegates to a PenModule; get goes through
 * provideBasicPenHandler, which throws with the fixed message on null, while the static proxy
 * calls the module unchecked.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.pen.BasicPenHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for BasicPenHandler, built with the module it delegates to.
 */
public final class PenHandlerFactory implements Factory<BasicPenHandler> {
    private final PenModule module;

    public PenHandlerFactory(PenModule module) {
        this.module = module;
    }

    @Override
    public BasicPenHandler get() {
        return provideBasicPenHandler();
    }

    public BasicPenHandler provideBasicPenHandler() {
        // PenModule creates a new handler on each call, so every get returns a distinct instance.
        return Preconditions.checkNotNull(module.provideBasicPenHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BasicPenHandler proxyProvideBasicPenHandler(PenModule instance) {
        return instance.provideBasicPenHandler();
    }
}
