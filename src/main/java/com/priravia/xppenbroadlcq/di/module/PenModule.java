/*
 * Stateless Dagger module that builds a new BasicPenHandler and a new ViewPagerAdapter on every
 * request.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.indicator.ViewPagerAdapter;
import com.priravia.xppenbroadlcq.pen.BasicPenHandler;

import dagger.Module;
import dagger.Provides;

@Module
public class PenModule {


    @Provides
    BasicPenHandler provideBasicPenHandler() {
        return new BasicPenHandler();
    }

    @Provides
    ViewPagerAdapter provideAdapter() {
        return new ViewPagerAdapter();
    }
}
