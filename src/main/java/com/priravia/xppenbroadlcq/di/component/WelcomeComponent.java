/*
 * Per-activity Dagger component that injects a WelcomeFragment, built on AppComponent with
 * ActivityModule and SettingsModule supplying its bindings.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.di.module.ActivityModule;
import com.priravia.xppenbroadlcq.di.module.SettingsModule;
import com.priravia.xppenbroadlcq.view.fragment.WelcomeFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, SettingsModule.class})
public interface WelcomeComponent {
    void inject(WelcomeFragment fragment);
}
