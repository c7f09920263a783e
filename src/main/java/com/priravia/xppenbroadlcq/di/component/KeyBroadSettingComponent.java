/*
 * Per-activity Dagger component that injects a KeyBroadSettingFragment, built on top of
 * AppComponent with ActivityModule and ViewModule supplying its bindings.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.ViewModule;
import com.priravia.xppenbroadlcq.view.fragment.KeyBroadSettingFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = {AppComponent.class}, modules = {ActivityModule.class, ViewModule.class})
public interface KeyBroadSettingComponent {
    void inject(KeyBroadSettingFragment fragment);
}
