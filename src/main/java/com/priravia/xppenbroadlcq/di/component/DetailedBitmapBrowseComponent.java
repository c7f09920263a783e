/*
 * Per-activity Dagger component that injects a DetailedBitmapBrowseFragment; building it needs an
 * AppComponent plus ActivityModule and ServiceModule.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.ServiceModule;
import com.priravia.xppenbroadlcq.view.fragment.DetailedBitmapBrowseFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, ServiceModule.class})
public interface DetailedBitmapBrowseComponent {
    void inject(DetailedBitmapBrowseFragment fragment);
}
