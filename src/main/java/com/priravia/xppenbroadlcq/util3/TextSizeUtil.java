package com.priravia.xppenbroadlcq.util3;

import android.graphics.Paint;

/** Screen sizes and text/drawing settings shared by all screens; filled by the welcome screen. */
public class TextSizeUtil {
    /** True on large screens: dialogs and settings then raise their text to textSize + 2/3. */
    public static boolean autoTextSize;
    /** Base text size in sp on large screens; 1.0 (unchanged) on phones. */
    public static float textSize = 1.0F;
    public static int screenWidth;
    public static int screenHeight;
    /** maxHeight holds the window width and maxWidth its height (set so by WelcomeFragment). */
    public static int maxWidth;
    public static int maxHeight;
    public static int canvasWidth;
    public static int canvasHeight;
    /** Left-hand mode of the express keys (key index 1). */
    public static boolean leftHandMode;
    public static boolean drawingEnabled;
    public static boolean antiAliasEnabled;
    /**
     * One Paint shared by all screens; a setting changed through it is seen everywhere.
     */
    public static Paint paint = new Paint();

    /** Sets textSize from the screen class chosen in autoTextSize. */
    public static void adjustTextSize() {
        // autoTextSize must be set before this call; textSize is not recomputed when autoTextSize
        // changes later.
        textSize = autoTextSize ? 14.0F : 1.0F;
    }
}
