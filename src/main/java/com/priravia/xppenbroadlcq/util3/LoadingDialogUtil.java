package com.priravia.xppenbroadlcq.util3;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogUtil {
    /** Builds a spinner dialog with the given message; the caller shows and dismisses it. */
    public static ProgressDialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        // Not cancelable, so back and outside taps leave it open; only the caller's dismiss closes
        // it.
        dialog.setCancelable(false);
        return dialog;
    }
}
