/*
 * Dagger scope annotation, kept at runtime, for per-activity component bindings.
 */
package com.priravia.xppenbroadlcq.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {}
