/*
 * Holds one static method taking two strings and returning nothing.
 */
package com.priravia.xppenbroadlcq.util;

public class StringUtils {
    public static void combine(String s1, String s2) {

    }
}
