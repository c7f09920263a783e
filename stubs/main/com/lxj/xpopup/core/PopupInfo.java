/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. The options a popup is shown with.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** 0 means unset: the popup picks its own width limit. */
    public int maxWidth;
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    /** The view an attached popup opens at, and its vertical offset in pixels. */
    public View atView;
    public int offsetY;
}
