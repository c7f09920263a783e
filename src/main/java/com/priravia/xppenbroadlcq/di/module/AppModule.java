/*
 * Dagger module holding the application passed in; it declares no @Provides methods.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.DecoDrawApplication;

import dagger.Module;

@Module
public class AppModule {

    private final DecoDrawApplication application;

    public AppModule(DecoDrawApplication application) {
        this.application = application;
    }

}
