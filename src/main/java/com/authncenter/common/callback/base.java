/*
 * The contract for modules kept in AnnotationUtils; the implementing class must carry @Autowired,
 * and getModule returns instances by that path name.
 */
package com.authncenter.common.callback;

import com.authncenter.common.bean.rsp.LoginRsp;

/**
 * 每个 SDK 模块实现的接口，按 @Autowired 的路径名注册
 */
public interface base {
    void callBackOnError(String code, String des);

    void callBackOnSuccess(String code, LoginRsp loginRsp);

    void gotoActivity(String path, Object params);

    String SDK_NAME();

    String SDK_VERSION();

    int SDK_TYPE();
}
