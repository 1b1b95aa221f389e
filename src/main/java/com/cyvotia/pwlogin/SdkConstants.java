package com.cyvotia.pwlogin;

/**
 * 一些常量
 */
public class SdkConstants {
    /**
     * SDK 类型
     */
    public static int sdkType = 0;
}
