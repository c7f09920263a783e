/*
 * Lets list items be dragged in any direction after a long press, with swiping off, and reports
 * the drag to a KeyActionListener. When a drag starts it calls onReset; at each step it passes the
 * source and target adapter positions to onMove; when the state returns to idle it calls
 * onKeyPressed with the last target. The two position fields carry that target from onMove to the
 * idle callback.
 */
package com.priravia.xppenbroadlcq.view.adapter.listrecycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.selnolin.util.Logger;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback{
    KeyActionListener listener;
    private int fromPosition=0;
    private int toPosition=0;
    public MyItemTouchHelperCallback(KeyActionListener listener) {
        this.listener=listener;
    }

    /**
     * 是否可以被拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        Logger.getInstance().error("MyItemTouchHelperCallback isLongPressDragEnabled");
        return true;
    }

    /**
     * 是否可以被滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        Logger.getInstance().error("MyItemTouchHelperCallback isItemViewSwipeEnabled");
        return false;
    }

    /**
     * 事件处理
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allowing all four directions lets an item be dragged across a grid as well as along a
        // list.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            Logger.getInstance().error("MyItemTouchHelperCallback getMovementFlags dragFlags : "+dragFlags);
        // The directions are set for the drag state only, so no swipe directions are ever
        // reported.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,dragFlags);
    }

    /**
     * item移动事件
     * @param source 当前位置viewHolder
     * @param target 目标位置viewHolder
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            fromPosition= source.getAdapterPosition();
            toPosition = target.getAdapterPosition();
            // Returning true tells ItemTouchHelper the move took place; the adapter is not
            // notified here, so any reordering is left to the listener.
            listener.onMove(fromPosition,toPosition);
        Logger.getInstance().error("MyItemTouchHelperCallback onMove");
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState){
        super.onSelectedChanged(viewHolder, actionState);
        Logger.getInstance().error("MyItemTouchHelperCallback onSelectedChanged actionState : "+actionState);
        // At drag start both positions are the pressed item's, so a drag dropped without any move
        // reports that item when it ends.
        if (actionState==ItemTouchHelper.ACTION_STATE_DRAG){
            fromPosition=viewHolder.getAdapterPosition();
            toPosition=fromPosition;
            listener.onReset();
        }else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            // The idle call can come with a null view holder, so the stored toPosition is used
            // instead of reading it from viewHolder.
            listener.onKeyPressed(toPosition);
        }
    }

    /**
     * 刷掉的回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Logger.getInstance().error("MyItemTouchHelperCallback onSwiped direction : "+direction);
    }
}
