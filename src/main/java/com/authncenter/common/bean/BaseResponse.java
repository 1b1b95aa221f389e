package com.authncenter.common.bean;

/**
 * 服务器每个应答都带 code 和 message；验证码校验通过时带 captchaToken
 */
public class BaseResponse {
    /**
     * Gson fills these from the JSON keys of the same name; a missing code stays null, which
     * MyObserver treats as an error.
     */
    private String code;
    private String message;
    private String captchaToken;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
