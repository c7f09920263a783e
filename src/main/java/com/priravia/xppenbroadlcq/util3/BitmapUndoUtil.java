/*
 * Builds a new undo snapshot from the given color bytes and index, copying width, height and
 * position from an existing BitmapUndoModel.
 */
package com.priravia.xppenbroadlcq.util3;

import com.priravia.xppenbroadlcq.model.BitmapUndoModel;

/**
 * The util class that used to undo bitmap.
 */

public class BitmapUndoUtil {

    /**
     * undoModel must not be null, because its getters are called directly.
     */
    public static synchronized BitmapUndoModel copyBitmapUndo(int index, byte[] colorNumbers, BitmapUndoModel undoModel) {
        BitmapUndoModel bitmapUndoModel = new BitmapUndoModel();
        bitmapUndoModel.setName("test");
        bitmapUndoModel.setBitmapBytes(colorNumbers);
        bitmapUndoModel.setIndex(index);
        bitmapUndoModel.setWidth(undoModel.getWidth());
        bitmapUndoModel.setHeight(undoModel.getHeight());
        bitmapUndoModel.setPositionX(undoModel.getPositionX());
        bitmapUndoModel.setPositionY(undoModel.getPositionY());
        return bitmapUndoModel;
    }
}
