/*
 * The body of a password change; the field names are the JSON keys Gson writes, so they must keep
 * their underscores.
 */
package com.cyvotia.pwlogin.bean.req;

/**
 * 修改密码请求：旧密码、新密码
 */
public class UpdatePwdReq {
    private String old_password;
    private String new_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
