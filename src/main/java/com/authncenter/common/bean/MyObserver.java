package com.authncenter.common.bean;

import com.authncenter.common.config.SDKCodeType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能：按服务器返回的 code 分发结果；请求失败（网络、HTTP 错误）按 SDK_ERROE 处理
 */
public abstract class MyObserver<T extends BaseResponse> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Only code "0" counts as success; any other code, null included, goes to onError with the
     * parsed body.
     */
    @Override
    public void onNext(T t) {
        if (SDKCodeType.SDK_SUCCESS.getCode().equals(t.getCode())) {
            onSuccess(t.getCode(), t.getMessage(), t);
        } else {
            onError(t.getCode(), t.getMessage(), t);
        }
    }

    /**
     * Network failures end here, and so do non-2xx HTTP replies under Retrofit's RxJava adapter;
     * there is no body, so t is null and the code is "-1".
     */
    @Override
    public void onError(Throwable e) {
        onError(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes(), null);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(String code, String msg, T t);

    protected abstract void onError(String code, String msg, T t);
}
