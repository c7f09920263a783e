/*
 * Per-activity Dagger component that fills a MainFragment's dependencies, built on AppComponent
 * with ActivityModule and PaintingModule providing the bindings.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.PaintingModule;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, PaintingModule.class})
public interface MainFragmentComponent {
    void inject(MainFragment fragment);
}
