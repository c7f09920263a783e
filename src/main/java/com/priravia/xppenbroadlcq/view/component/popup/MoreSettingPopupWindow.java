/*
 * Drop-down menu attached to an anchor view, with rows for creating a canvas, setting the language
 * and setting the canvas. A click on any row passes the clicked view to the item-click listener
 * and dismisses the menu. With no listener set, a click is only logged and the menu stays open.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.AttachPopupView;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;

public class MoreSettingPopupWindow extends AttachPopupView {
    public PopupItemClickListener itemClickListener;
    @Bind(R.id.linear_create_canvas)
    LinearLayout linearCreateCanvas;
    @Bind(R.id.linear_setting_language)
    LinearLayout linearSettingLanguage;
    @Bind(R.id.linear_setting_canvas)
    LinearLayout linearSettingCanvas;

    /**
     * Anything other than a PopupItemClickListener is ignored and leaves the previous listener in
     * place.
     */
    public <T> void setPopupWindowItemClick(T ob) {
        if (ob instanceof PopupItemClickListener) {
            itemClickListener = (PopupItemClickListener) ob;
        }

    }


    /**
     * Views are bound in the constructor, and a create-canvas row that is still null afterwards is
     * only logged, not treated as an error.
     */
    public MoreSettingPopupWindow(@NonNull Context context) {
        super(context);
        ButterKnife.bind(this);
        if (linearCreateCanvas == null) {
            Logger.getInstance().error("ButterKnife is error!");
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.more_setting_popup;
    }

    @Override
    protected Drawable getPopupBackground() {
        return getResources().getDrawable(R.drawable.canvas_add_selector);
    }

    /**
     * All three rows are handled the same way apart from logging, so the listener must tell them
     * apart by view id. Any other id does nothing and leaves the menu open.
     */
    @OnClick({R.id.linear_setting_language, R.id.linear_create_canvas, R.id.linear_setting_canvas})
    public void onViewClicked(View view) {
        if (itemClickListener == null) {
            Logger.getInstance().error("iPopupWindowItemClick is null!");
            return;
        }

        switch (view.getId()) {
            case R.id.linear_create_canvas:
                Logger.getInstance().error("linear_create_canvas");
                itemClickListener.onItemClicked(view);

                dismiss();
                break;
            case R.id.linear_setting_canvas:
                itemClickListener.onItemClicked(view);
                dismiss();
                break;
            case R.id.linear_setting_language:
                itemClickListener.onItemClicked(view);
                dismiss();
                break;
            default:
                break;
        }
    }
}
