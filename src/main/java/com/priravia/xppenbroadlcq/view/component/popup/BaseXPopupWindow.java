/*
 * Centered popup base holding two listeners for subclasses. setPopupWindowItemClick tests the
 * given object against each listener interface and stores it in every field it matches, so one
 * object can fill both fields, while an object that matches neither changes nothing.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class BaseXPopupWindow extends CenterPopupView {
    public PopupItemClickListener itemClickListener;
    public ExitHintCallback exitHintCallback;

    public <T> void setPopupWindowItemClick(T ob) {
        if (ob instanceof PopupItemClickListener) {
            itemClickListener = (PopupItemClickListener) ob;
        }
        if (ob instanceof ExitHintCallback) {
            exitHintCallback = (ExitHintCallback) ob;
        }
    }

    public BaseXPopupWindow(@NonNull Context context) {
        super(context);
    }
}
