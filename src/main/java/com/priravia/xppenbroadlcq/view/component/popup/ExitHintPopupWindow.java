/*
 * Exit confirmation dialog with exit, save and cancel buttons, each forwarded to the
 * ExitHintCallback given through setPopupWindowItemClick. None of the buttons dismisses the popup
 * here, so the callback decides what happens next.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.priravia.xp_penbroadlcq.R;

public class ExitHintPopupWindow extends BaseXPopupWindow {

    public ExitHintPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.exit_app_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // All three ids must be in the layout, because a null lookup would throw on
        // setOnClickListener.
        findViewById(R.id.tv_exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.tv_exit_save).setOnClickListener(this::onSaveClicked);
        findViewById(R.id.tv_exit_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onExitClicked(View view) {
        if (exitHintCallback != null) {
            exitHintCallback.onExit();
        }

    }

    private void onSaveClicked(View view) {
        if (exitHintCallback != null) {
            exitHintCallback.onSave();
        }
    }

    private void onCancelClicked(View view) {
        if (exitHintCallback != null) {
            exitHintCallback.onCancel();
        }
    }

    /**
     * Unless popupInfo.maxWidth is set, the width is capped at 80% of the default maximum; for
     * example, a default of 1000 px gives 800.
     */
    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (super.getMaxWidth() * .80f) : popupInfo.maxWidth;
    }
}
