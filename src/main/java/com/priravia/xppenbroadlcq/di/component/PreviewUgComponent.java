/*
 * Per-activity Dagger component that injects a PreviewUgFragment, built on AppComponent with
 * ActivityModule and PenModule as its binding sources.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.PenModule;
import com.priravia.xppenbroadlcq.view.fragment.PreviewUgFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, PenModule.class})
public interface PreviewUgComponent {
    void inject(PreviewUgFragment fragment);
}
