package com.priravia.xppenbroadlcq.di.module;

import com.priravia.xppenbroadlcq.pen.BleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for BleScanner; module has to be assigned before get() is called.
 */
public final class BleScannerFactory implements Factory<BleScanner> {
    private PaintingModule module;

    @Override
    public BleScanner get() {
        return provideBleScanner();
    }

    public BleScanner provideBleScanner() {
        return Preconditions.checkNotNull(module.provideBleScanner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Unlike provideBleScanner(), this path does not check the result for null.
     */
    public static BleScanner proxyProvideBleScanner(PaintingModule instance) {
        return instance.provideBleScanner();
    }
}
