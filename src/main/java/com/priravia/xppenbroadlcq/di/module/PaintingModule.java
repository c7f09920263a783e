/*
 * Dagger module that supplies a BLE scanner and a paint stack manager, each newly built per
 * request; the stack manager receives the context kept from construction.
 */
package com.priravia.xppenbroadlcq.di.module;

import android.content.Context;

import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;

import dagger.Module;
import dagger.Provides;

@Module
public class PaintingModule {
    private Context context;

    public PaintingModule(Context context) {
        // Only the application context is kept, so the module holds no reference to the context it
        // was given.
        this.context = context.getApplicationContext();
    }

    @Provides
    BleScanner provideBleScanner() {
        // The constructor only logs its argument, so null is accepted and logged as the text null.
        return new BleScanner<>(null);
    }

    @Provides
    PaintStackManager providePaintingEngine() {
        return new PaintStackManager(context);
    }

}
