/*
 * Alpha comes last, unlike the ARGB int layout. Each channel runs from 0 to 255.
 */
package com.priravia.xppenbroadlcq.util3;

import android.graphics.Color;

/**
 * 颜色分量：返回 {红, 绿, 蓝, 透明度}。
 */
public class ColorChannelUtil {

    public static int[] toArgbComponents(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }
}
