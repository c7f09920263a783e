/*
 * Stateless Dagger factory; create always returns the one shared factory, while each get
 * constructs a new Navigator.
 */
package com.priravia.xppenbroadlcq.navigation;

import dagger.internal.Factory;

public final class NavigatorFactory implements Factory<Navigator> {
    private static final NavigatorFactory INSTANCE = new NavigatorFactory();

    @Override
    public Navigator get() {
        return provideInstance();
    }

    public Navigator provideInstance() {
        return new Navigator();
    }

    public static Factory<Navigator> create() {
        return INSTANCE;
    }
}
