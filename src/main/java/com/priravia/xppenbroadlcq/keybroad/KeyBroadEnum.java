package com.priravia.xppenbroadlcq.keybroad;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions an express key can take. Their index is the position in the key settings screen:
 * the 9 paints first, then the 8 top menu entries, then the 8 canvas entries.
 */
public class KeyBroadEnum {
    public enum KeyBroadFunction {
        Paint1, Paint2, Paint3, Paint4, Paint5, Paint6, Paint7, Paint8, Paint9,
        TopMenu1, TopMenu2, TopMenu3, TopMenu4, TopMenu5, TopMenu6, TopMenu7, TopMenu8,
        Canvas1, Canvas2, Canvas3, Canvas4, Canvas5, Canvas6, Canvas7, Canvas8
    }

    /** The function of each express key, in key order. */
    public static List<KeyBroadFunction> keyBroadFunctions = new ArrayList<>();

    public static KeyBroadFunction getKeyBroadFunction(int index) {
        // The index is the constant's ordinal, so reordering the constants changes what a stored
        // index means. An index outside 0-24 throws.
        return KeyBroadFunction.values()[index];
    }

    public static int getFunctionIndex(KeyBroadFunction function) {
        // The inverse of getKeyBroadFunction.
        return function.ordinal();
    }
}
