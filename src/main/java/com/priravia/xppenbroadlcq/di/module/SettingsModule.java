/*
 * Empty Dagger module that contributes no bindings to any component.
 */
package com.priravia.xppenbroadlcq.di.module;

import dagger.Module;

@Module
public class SettingsModule {

}
