package com.ixreno.support;

/**
 * APP 配置
 */
public final class BleConfig {

    /**
     * 超时时间
     */
    public static long timeout = 15000;

    /**
     * 手写板开启指令
     */
    public static String initCommand = "0480000000000000";


}
