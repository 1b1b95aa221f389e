package com.authncenter.common.callback;

/**
 * 公共请求结果回调
 */
public interface RequestListener<T> {
    /**
     * AuthnCenterAPI calls this on the main thread with the parsed body.
     */
    void success(T rsp);

    void error(String code, String msg);
}
