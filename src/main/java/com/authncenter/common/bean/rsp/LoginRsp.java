package com.authncenter.common.bean.rsp;

import com.authncenter.common.bean.BaseResponse;

/**
 * 登录应答：登录状态与会话令牌
 */
public class LoginRsp extends BaseResponse {
    /**
     * The tests see values such as SUCCESS and PASSWORD_EXPIRED here, next to the inherited code.
     */
    private String status;
    /**
     * Gson maps the session_token JSON key by field name.
     */
    private String session_token;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSession_token() {
        return session_token;
    }
}
