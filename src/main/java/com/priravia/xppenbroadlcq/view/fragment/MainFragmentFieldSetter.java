/*
 * Static setters that write collaborators straight into a MainFragment's fields from outside it:
 * the paint stack manager goes into drawBoardHelper and the BLE scanner into mainDecoPresenter.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;

public final class MainFragmentFieldSetter {
    public static void setPaintingModel(MainFragment target, PaintStackManager paintingModel) {
        target.drawBoardHelper = paintingModel;
    }

    public static void setBleScanner(MainFragment target, BleScanner mainDecoPresenter) {
        target.mainDecoPresenter = mainDecoPresenter;
    }
}
