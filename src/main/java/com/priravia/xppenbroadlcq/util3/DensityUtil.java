/*
 * Converts dp to pixels, rounding to nearest. Example: 10 dp at density 1.5 gives 15.
 */
package com.priravia.xppenbroadlcq.util3;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
