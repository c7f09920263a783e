/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. A popup that opens under the view it is attached to (PopupInfo.atView), moved
 * by PopupInfo.offsetY, on the background getPopupBackground() gives.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    protected Drawable getPopupBackground() {
        return null;
    }

    @Override
    protected FrameLayout.LayoutParams contentParams() {
        // The size the content's layout asks for, placed at the view it is attached to.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                contentView.getLayoutParams().width, contentView.getLayoutParams().height);
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            params.leftMargin = at[0];
            params.topMargin = Math.max(0, at[1] + popupInfo.atView.getHeight() + popupInfo.offsetY);
        }
        if (getPopupBackground() != null) {
            contentView.setBackground(getPopupBackground());
        }
        return params;
    }
}
