/*
 * A login body with one identifier field for each kind of account name; Gson leaves null fields
 * out of the JSON by default, so unset identifiers are not sent.
 */
package com.cyvotia.pwlogin.bean.req;

/**
 * 登录请求：用户名、手机号或邮箱，加密码
 */
public class UserLoginReq {
    private String user_name;
    private String mobile;
    private String email;
    private String password;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
