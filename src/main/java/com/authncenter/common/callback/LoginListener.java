/*
 * success gets the result code with the body; error gets the code and message.
 */
package com.authncenter.common.callback;

/**
 * 登录结果回调
 */
public interface LoginListener<T> {
    void success(String code, T rsp);

    void error(String code, String msg);
}
