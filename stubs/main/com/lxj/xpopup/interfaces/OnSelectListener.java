/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a list popup's
 * choice callback.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
