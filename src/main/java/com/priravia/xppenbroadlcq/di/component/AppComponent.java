/*
 * Singleton Dagger component built with AppModule whose one method fills in a BaseActivity's
 * dependencies.
 */
package com.priravia.xppenbroadlcq.di.component;

import com.priravia.xppenbroadlcq.di.module.AppModule;
import com.priravia.xppenbroadlcq.view.activity.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(BaseActivity activity);
}
