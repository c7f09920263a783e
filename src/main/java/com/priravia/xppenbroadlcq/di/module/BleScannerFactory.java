/*
 * Dagger factory for BleScanner that delegates to a PaintingModule; get goes through
 * provideBleScanner, which throws with the fixed message on null, and the static proxy skips that
 * check.
 */
package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.pen.BleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for BleScanner, built with the module it delegates to.
 */
public final class BleScannerFactory implements Factory<BleScanner> {
    private final PaintingModule module;

    public BleScannerFactory(PaintingModule module) {
        this.module = module;
    }

    @Override
    public BleScanner get() {
        return provideBleScanner();
    }

    public BleScanner provideBleScanner() {
        // PaintingModule constructs a new scanner on each call, so no instance is shared between
        // gets.
        return Preconditions.checkNotNull(module.provideBleScanner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BleScanner proxyProvideBleScanner(PaintingModule instance) {
        return instance.provideBleScanner();
    }
}
