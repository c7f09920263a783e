package com.priravia.xppenbroadlcq.util3;

/** Flags shared between threads; defaultEnabled is false while the gallery loads its photos. */
public class ConfigFlags {
    public static boolean defaultEnabled = true;
}
