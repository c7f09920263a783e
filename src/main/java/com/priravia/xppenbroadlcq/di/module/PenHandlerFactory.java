package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.pen.BasicPenHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for BasicPenHandler; module is never set here, so get() depends on it being set by other
 * means.
 */
public final class PenHandlerFactory implements Factory<BasicPenHandler> {
    private PenModule module;

    @Override
    public BasicPenHandler get() {
        return provideBasicPenHandler();
    }

    public BasicPenHandler provideBasicPenHandler() {
        return Preconditions.checkNotNull(module.provideBasicPenHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BasicPenHandler proxyProvideBasicPenHandler(PenModule instance) {
        return instance.provideBasicPenHandler();
    }
}
