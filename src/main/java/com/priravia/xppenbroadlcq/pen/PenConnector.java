/*
 * Base pen handler that opens a tablet connection through the shared ConfigHolder with itself as
 * listener; inverted stays true so positions pass through unswapped, and its hooks do nothing
 * unless a subclass overrides them.
 */
package com.priravia.xppenbroadlcq.pen;

import android.content.Context;

import com.galvirio.ConfigHolder;

public class PenConnector extends AbstractPenHandler {


    private boolean inverted = true;


    public PenConnector() {

    }

    /**
     * 连接数码板
     */
    public void connect(Context mContext) {
        // Resetting first clears the shared holder's earlier state before this handler registers.
        ConfigHolder.getInstance().reset();
        ConfigHolder.getInstance().connect(mContext, this, null);
    }


    @Override
    boolean isInverted() {
        return this.inverted;
    }

    @Override
    void dispatchPenEvent(byte id, int x, int y, short pressure) {

    }

    @Override
    void dispatchMove(int x, int y, int pressure) {

    }

    public <V> void onMessage(V message) {

    }

}
