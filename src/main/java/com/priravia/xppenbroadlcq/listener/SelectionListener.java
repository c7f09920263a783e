/*
 * Single callback that receives a new integer index value.
 */
package com.priravia.xppenbroadlcq.listener;

public interface SelectionListener {
    void onIndexChanged(int index);
}
