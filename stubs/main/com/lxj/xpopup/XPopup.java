/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. The builder that sets a popup's options and shows it.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
        }

        /** Dims the screen behind the popup or not. */
        public Builder a(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            info.maxWidth = popupView.fp.maxWidth;
            popupView.fp = info;
            return popupView;
        }
    }
}
