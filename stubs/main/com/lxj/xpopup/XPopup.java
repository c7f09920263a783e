/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. The builder that sets a popup's options and shows it.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
        }

        /** Dims the screen behind the popup or not. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** The view an attached popup opens at. */
        public Builder atView(View atView) {
            info.atView = atView;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            info.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Moves an attached popup down by this many pixels (up when negative). */
        public Builder offsetY(int offsetY) {
            info.offsetY = offsetY;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            info.maxWidth = popupView.popupInfo.maxWidth;
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
