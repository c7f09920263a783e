/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: written from this
 * app's calls only. A popup is a full-window overlay added to the activity's decor view; its
 * content (getImplLayoutId) is inflated in the constructor, and onCreate runs once, on first show.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false);
        // The content takes its own touches, so only a touch beside it reaches the overlay.
        contentView.setClickable(true);
        addView(contentView);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Runs once, before the popup is first shown. */
    protected void onCreate() {
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Places the content inside the overlay. */
    protected abstract FrameLayout.LayoutParams contentParams();

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            created = true;
            onCreate();
        }
        contentView.setLayoutParams(contentParams());
        setBackgroundColor(popupInfo.hasShadowBg ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activityOf(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        return this;
    }

    public void dismiss() {
        if (showing && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
