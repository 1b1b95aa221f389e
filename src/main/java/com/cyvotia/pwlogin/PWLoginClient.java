/*
 * Sends password login requests and turns the server's reply into listener calls. getInstance
 * lazily creates the single instance and builds commonParams, the JSON sent in the X-sdk-version
 * header. login posts any body to a given path, and skipPasswordUpdate sends a GET carrying a
 * session token. Both run the request on the IO thread and deliver results on the main thread. On
 * success they change the "Success" status to "SUCCESS" and pass the reply to handleLoginResult,
 * which maps the status to a success call, an error call, a toast or nothing.
 */
package com.cyvotia.pwlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.authncenter.common.api.CyvoTia;
import com.authncenter.common.bean.MyObserver;
import com.authncenter.common.bean.rsp.LoginRsp;
import com.authncenter.common.callback.LoginListener;
import com.authncenter.common.config.SDKCodeType;
import com.authncenter.common.util.InPutTextUtils;
import com.authncenter.common.util.ToastUtils;
import com.cyvotia.pwlogin.listener.PWLoginListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能： 处理统一登录逻辑
 */

public class PWLoginClient {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully built instance.
     */
    private static volatile PWLoginClient instance = null;

    private PWLoginListener listener;
    /**
     * Built in getInstance; the request methods can only be reached through that instance, so it
     * is always set before a request reads it.
     */
    private static String commonParams;

    private PWLoginClient() {
    }

    public static PWLoginClient getInstance() {
        // The first check avoids taking the lock once the instance exists; the second stops two
        // threads that both passed it from each creating one.
        if (instance == null) {
            synchronized (PWLoginClient.class) {
                if (instance == null) {
                    instance = new PWLoginClient();
                    // Serialized as a JSON object with the keys sdk_type and version, for example
                    // {"sdk_type":"CyvoTia PWD 2C","version":"1.5.3"}; the map order
                    // decides the key order.
                    Map<String, String> params = new HashMap<>();
                    params.put("sdk_type", "CyvoTia PWD 2C");
                    params.put("version", "1.5.3");
                    commonParams = JSON.toJSONString(params);
                }
            }
        }
        return instance;
    }


    public void login(final Context context, String url, Object object, final PWLoginListener listener) {
        InPutTextUtils.checkParameter(context, listener);
        PWLoginApi mLoginApi = CyvoTia.Builder().getAPi(context, PWLoginApi.class);
        this.listener = listener;
        // commonParams goes into the X-sdk-version header, so the header carries the whole JSON
        // object rather than a bare version number.
        Observable<LoginRsp> observable = mLoginApi.postLogin(url, object, commonParams);


        MyObserver<LoginRsp> mObserver = new MyObserver<LoginRsp>() {
            protected void handleSuccess(String s, String s1, LoginRsp response) {
                // Only a success code with the exact status "Success" is rewritten; with a success
                // code and "PASSWORD_WARN" the status stays as it is and handleLoginResult reports
                // SDK_PASSWORD_WARN.
                if (s.equals(SDKCodeType.SDK_SUCCESS.getCode()) && response.getStatus().equals("Success")) {  //将返回的 Success 统一为 SUCCESS
                    response.setStatus("SUCCESS");
                }
                // Runs for any code MyObserver treats as success, so the status alone decides
                // which listener call is made.
                handleLoginResult(context, response, listener);
            }

            protected void handleError(String s, String s1, LoginRsp response) {
                // Passes the code and description straight to the caller; the reply body is
                // ignored.
                listener.error(s, s1);
            }

            @Override
            protected void onError(String s, String s1, LoginRsp loginRsp) {
                handleError(s, s1, loginRsp);
            }

            @Override
            protected void onSuccess(String s, String s1, LoginRsp loginRsp) {
                handleSuccess(s, s1, loginRsp);
            }

        };

        // The request starts as soon as it is subscribed and the method returns at once; results
        // arrive later through the listener.
        observable.subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //在回到主线程 处理请求结果
                .subscribe(mObserver);
    }


    /*
     * 功能：处理登录返回的结果
     */
    private void handleLoginResult(Context context, LoginRsp response, LoginListener listener) {
        // Three statuses (SUCCESS, PASSWORD_EXPIRED, PASSWORD_WARN) all reach listener.success,
        // each with its own code, so callers tell them apart by code. ACCESS_DENIED reaches
        // listener.error. LOCKED_OUT only shows a toast, and the remaining listed statuses and
        // unknown ones make no listener call. A null status throws in this String switch.
        switch (response.getStatus()) {
            case "SUCCESS":
                listener.success(SDKCodeType.SDK_SUCCESS.getCode(), response);
                break;
            case "PASSWORD_EXPIRED": // 强制改密码
                listener.success(SDKCodeType.SDK_PASSWORD_EXPIRED.getCode(), response);
                break;
            case "LOCKED_OUT": // 账户锁定
                ToastUtils.ShowToast(context, "用户账户被锁定");
                break;
            case "PASSWORD_WARN": // 密码即将过期
                listener.success(SDKCodeType.SDK_PASSWORD_WARN.getCode(), response);
                break;
            case "ACCESS_DENIED": // 无访问权限
                listener.error(SDKCodeType.SDK_ACCESS_DENIED.getCode(), SDKCodeType.SDK_ACCESS_DENIED.getDes());
                break;
            case "USER_REGISTER":
                break;
            case "MFA_AUTH": // 第二步安全验证
                break;
            case "SOCIAL_BIND": // 第三方账号绑定
                break;
            default:
        }
    }

    /*
     * 功能：密码即将过期，跳过
     */
    public void skipPasswordUpdate(final Context context, String sessionToken, final PWLoginListener listener) {
        InPutTextUtils.checkParameter(context, listener);
        PWLoginApi mLoginApi = CyvoTia.Builder().getAPi(context, PWLoginApi.class);
        this.listener = listener;
        // The path is fixed here, and the session token travels in the X-state-token header rather
        // than a body.
        Observable<LoginRsp> observable = mLoginApi.getLogin("/api/v2/sdk/pwd/skip-update", sessionToken, commonParams);

        MyObserver<LoginRsp> mObserver = new MyObserver<LoginRsp>() {
            protected void handleSuccess(String s, String s1, LoginRsp response) {
                // As in login, the "Success" status is turned into "SUCCESS".
                if (s.equals(SDKCodeType.SDK_SUCCESS.getCode()) && response.getStatus().equals("Success")) {
                    response.setStatus("SUCCESS");
                }
                // Goes through the same status mapping as login, so a skip reply reaches the
                // listener the same way a login reply does.
                handleLoginResult(context, response, listener);
            }

            protected void handleError(String s, String s1, LoginRsp response) {
                listener.error(s, s1);
            }

            @Override
            protected void onError(String s, String s1, LoginRsp loginRsp) {
                handleError(s, s1, loginRsp);
            }

            @Override
            protected void onSuccess(String s, String s1, LoginRsp loginRsp) {
                handleSuccess(s, s1, loginRsp);
            }
        };

        observable.subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //在回到主线程 处理请求结果
                .subscribe(mObserver);
    }

}
