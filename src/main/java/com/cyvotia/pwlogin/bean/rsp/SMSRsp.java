/*
 * Holds the response to an SMS login step. It extends BaseRsp with a session token, a state token
 * and a status string. Each is a plain field with a getter and setter, with no checks and null
 * until set.
 */
package com.cyvotia.pwlogin.bean.rsp;

import com.cyvotia.pwlogin.bean.BaseRsp;

public class SMSRsp extends BaseRsp {
    private String session_token;
    private String state_token;
    private String status;

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getState_token() {
        return state_token;
    }

    public void setState_token(String state_token) {
        this.state_token = state_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
