/*
 * The codes are strings compared with equals, so "0" differs from "00". SDK_ERROE's "-1" marks
 * failures that never got a server reply.
 */
package com.authncenter.common.config;

/**
 * SDK 返回码与说明
 */
public enum SDKCodeType {
    SDK_SUCCESS("0", "成功"),
    SDK_PASSWORD_EXPIRED("10001", "密码已过期，请修改密码"),
    SDK_PASSWORD_WARN("10002", "密码即将过期"),
    SDK_ACCESS_DENIED("10003", "无访问权限"),
    SDK_ERROE("-1", "网络请求失败");

    private final String code;
    private final String des;

    SDKCodeType(String code, String des) {
        this.code = code;
        this.des = des;
    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
