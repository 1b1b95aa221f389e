package com.authncenter.common.bean.req;

/**
 * 滑块验证码校验请求
 */
public class CheckCaptchaReq {
    /**
     * Gson writes the field names as the JSON keys of the request body, so point_json must keep
     * its underscore.
     */
    private String token;
    private String sender;
    private String point_json;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setPoint_json(String point_json) {
        this.point_json = point_json;
    }
}
