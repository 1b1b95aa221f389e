/*
 * The body of a password reset; Gson writes each field name, underscores included, as the JSON
 * key, so renaming a field changes the request.
 */
package com.cyvotia.pwlogin.bean.req;

/**
 * 找回密码请求：手机号、短信验证码、新密码
 */
public class FindPwdReq {
    private String mobile;
    private String verify_code;
    private String new_password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
