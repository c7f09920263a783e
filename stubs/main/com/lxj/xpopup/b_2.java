/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. The builder under its obfuscated names: a(boolean) shadow, b(View) the view to
 * attach to, d(boolean) dismiss on a touch outside, q(int) vertical offset, a(popup) the popup,
 * be() show.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class b_2 {

    public static class a {
        private final PopupInfo info = new PopupInfo();
        private BasePopupView popupView;

        public a(Context context) {
        }

        public a a(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public a b(View atView) {
            info.atView = atView;
            return this;
        }

        public a d(boolean dismissOnTouchOutside) {
            info.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public a q(int offsetY) {
            info.offsetY = offsetY;
            return this;
        }

        public a a(BasePopupView popupView) {
            info.maxWidth = popupView.fp.maxWidth;
            popupView.fp = info;
            this.popupView = popupView;
            return this;
        }

        public BasePopupView be() {
            return popupView.show();
        }
    }
}
