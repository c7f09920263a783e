/*
 * Holds per-activity drawing-board state: undo, redo, temp and history vectors of StackEntry, a
 * current entry and the bound board view. clearAll and reset both empty the undo and history
 * vectors and drop the current entry, and clearAll also calls delete on the DiskDataCache
 * instance. The redo and temp vectors are left untouched by both methods.
 */
package com.priravia.xppenbroadlcq.view.component.painting.stack;

import android.content.Context;

import com.selnolin.util.Logger;
import com.priravia.xppenbroadlcq.cache.DiskDataCache;
import com.priravia.xppenbroadlcq.di.PerActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import java.util.Vector;

import javax.inject.Inject;

/**
 * 此类是用来管理画板的状态的。
 */
@PerActivity
public final class PaintStackManager extends StackBase {
    private Vector<StackEntry> undoStack = new Vector<>();
    private Vector<StackEntry> redoStack = new Vector<>();
    private Vector<StackEntry> tempStack = new Vector<>();
    private Vector<StackEntry> historyStack = new Vector<>();
    private StackEntry currentItem = null;

    private boolean dirty = false ;
    private UsbDrawBoardLcqView drawBoard;

    /**
     * The context is only logged and is not stored.
     */
    @Inject
    public PaintStackManager(Context mContext) {
        Logger.getInstance().info("context : " + mContext);
    }

    /**
     * Differs from reset only by deleting the disk cache, so use reset when in-memory state must
     * go but cached data must stay.
     */
    public void clearAll() {
        if (undoStack != null) {
            undoStack.clear();
        }
        if (historyStack != null) {
            historyStack.clear();
        }
        currentItem = null;

        DiskDataCache.requireInstance().delete();
    }

    public void reset() {
        if (undoStack != null) {
            undoStack.clear();
        }
        if (historyStack != null) {
            historyStack.clear();
        }
        currentItem = null;
    }

    /**
     * 记下所管理的画板。
     */
    public void bindDrawBoard(UsbDrawBoardLcqView drawBoard) {
        this.drawBoard = drawBoard;
    }

    public void onDestroy() {
    }

}
