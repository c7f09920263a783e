/*
 * Lets a class expose a dependency-injection component of type C.
 */
package com.priravia.xppenbroadlcq.di;

public interface ComponentProvider<C> {

    C getComponent();
}
