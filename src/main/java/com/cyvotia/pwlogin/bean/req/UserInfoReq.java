/*
 * The sign-up body; the tests take the verify code from the SMS code the server issues after the
 * slider captcha is solved.
 */
package com.cyvotia.pwlogin.bean.req;

/**
 * 注册请求：手机号、短信验证码、密码
 */
public class UserInfoReq {
    private String mobile;
    private String verify_code;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
