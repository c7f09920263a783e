/*
 * Mutable holder for one Android Context, used as the untyped value of parameter objects.
 */
package com.ixreno.support.model;

import android.content.Context;

public final class ContextParams {
    private Context context;

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }
}
