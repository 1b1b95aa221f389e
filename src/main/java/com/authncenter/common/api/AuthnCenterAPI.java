/*
 * Sends the SDK's shared requests (the country code list, and the slider captcha fetch and check)
 * and hands each result to a RequestListener. Each public call builds a fresh CommonApi from the
 * CyvoTia client, so the base URL set there before the call is the one used. The request runs on
 * an RxJava IO thread, and its result comes back on the Android main thread, where MyObserver
 * splits it by the server's code.
 */
package com.authncenter.common.api;

import android.content.Context;

import com.authncenter.common.bean.BaseResponse;
import com.authncenter.common.bean.MyObserver;
import com.authncenter.common.bean.req.CheckCaptchaReq;
import com.authncenter.common.bean.rsp.CountryCodeInfoRsp;
import com.authncenter.common.bean.rsp.GetCaptcha;
import com.authncenter.common.callback.RequestListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 功能：国家区号、滑块验证码等公共请求
 */
public class AuthnCenterAPI {

    private static volatile AuthnCenterAPI authnCenterAPI;

    /**
     * The paths start with a slash, so Retrofit resolves them from the host root and drops any
     * path in the base URL.
     */
    public interface CommonApi {
        @GET("/api/v2/sdk/country-code")
        Observable<CountryCodeInfoRsp> getCountryCode();

        @GET("/api/v2/sdk/captcha/get")
        Observable<GetCaptcha> getCaptcha();

        @POST("/api/v2/sdk/captcha/check")
        Observable<BaseResponse> checkCaptcha(@Body CheckCaptchaReq checkCaptchaReq);
    }

    private AuthnCenterAPI() {
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static AuthnCenterAPI Builder() {
        if (authnCenterAPI == null) {
            synchronized (AuthnCenterAPI.class) {
                if (authnCenterAPI == null) {
                    authnCenterAPI = new AuthnCenterAPI();
                }
            }
        }
        return authnCenterAPI;
    }

    public void getCountryCode(Context context, RequestListener<CountryCodeInfoRsp> listener) {
        request(api(context).getCountryCode(), listener);
    }

    public void getCaptcha(Context context, RequestListener<GetCaptcha> listener) {
        request(api(context).getCaptcha(), listener);
    }

    public void checkCaptcha(Context context, CheckCaptchaReq checkCaptchaReq, RequestListener<BaseResponse> listener) {
        request(api(context).checkCaptcha(checkCaptchaReq), listener);
    }

    private CommonApi api(Context context) {
        return CyvoTia.Builder().getAPi(context, CommonApi.class);
    }

    /**
     * The listener runs on the main thread. success gets only the body, and error gets the code
     * and message; when the request itself failed, these are "-1" and SDKCodeType's text.
     */
    private <T extends BaseResponse> void request(Observable<T> observable, final RequestListener<T> listener) {
        observable.subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //在回到主线程 处理请求结果
                .subscribe(new MyObserver<T>() {
                    @Override
                    protected void onSuccess(String code, String msg, T t) {
                        listener.success(t);
                    }

                    @Override
                    protected void onError(String code, String msg, T t) {
                        listener.error(code, msg);
                    }
                });
    }
}
