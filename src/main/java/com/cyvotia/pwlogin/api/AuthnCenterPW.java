/*
 * Public entry point for the password flows: sign-in by user name, mobile or email, register,
 * recover a password, update a password, or skip a password update. Builder lazily creates the
 * single instance, runs AnnotationUtils.init once on it and logs the SDK version on every call.
 * Each request method keeps the caller's listener and hands a request and a fixed endpoint path to
 * PWLoginClient. The sign-in methods first reject empty input with a toast, then strip spaces from
 * the fields. callBackOnSuccess forwards to the listener of the most recent request.
 */
package com.cyvotia.pwlogin.api;

import android.content.Context;
import android.text.TextUtils;

import com.authncenter.common.api.CyvoTia;
import com.authncenter.common.bean.rsp.LoginRsp;
import com.authncenter.common.callback.Autowired;
import com.authncenter.common.callback.base;
import com.authncenter.common.log.LogUtil;
import com.authncenter.common.util.AnnotationUtils;
import com.authncenter.common.util.ToastUtils;
import com.cyvotia.pwlogin.SdkConstants;
import com.cyvotia.pwlogin.bean.req.FindPwdReq;
import com.cyvotia.pwlogin.bean.req.UpdatePwdReq;
import com.cyvotia.pwlogin.bean.req.UserInfoReq;
import com.cyvotia.pwlogin.bean.req.UserLoginReq;
import com.cyvotia.pwlogin.PWLoginClient;
import com.cyvotia.pwlogin.listener.PWLoginListener;

@Autowired(pathName = "PWD")
public class AuthnCenterPW implements base {

    /**
     * Volatile so the double-checked locking in Builder never exposes a partly built instance.
     */
    private static volatile AuthnCenterPW authnCenterPW;
    /**
     * Each request overwrites it, so callBackOnSuccess reaches only the listener of the latest
     * request.
     */
    private PWLoginListener loginListener;

    private AuthnCenterPW() {
    }

    public static AuthnCenterPW Builder() {
        if (authnCenterPW == null) {
            synchronized (AuthnCenterPW.class) {
                if (authnCenterPW == null) {
                    authnCenterPW = new AuthnCenterPW();
                    // Runs once, inside the lock, only when the instance is first created.
                    AnnotationUtils.init(authnCenterPW);
                }
            }
        }
        // Outside the lock, so the version is logged on every Builder call, not just the first.
        LogUtil.getInstance().d(authnCenterPW.SDK_VERSION());
        return authnCenterPW;
    }

    @Override
    public void callBackOnError(String code, String des) {
    }

    @Override
    public void callBackOnSuccess(String code, LoginRsp loginRsp) {
        if (loginListener == null) {
            return;
        }
        loginListener.success(code, loginRsp);
    }

    @Override
    public void gotoActivity(String path, Object params) {

    }

    @Override
    public String SDK_NAME() {
        return "CyvoTia PWD 2C";
    }

    @Override
    public String SDK_VERSION() {
        return "1.5.3";
    }

    @Override
    public int SDK_TYPE() {
        // Reads a shared static field that starts at 0 and is read fresh on each call.
        return SdkConstants.sdkType;
    }


    /*
     * 功能： 用户名密码登录
     */
    public void userLoginRequest(final Context context, final String userName, String passWord, final PWLoginListener loginListener) {

        // isEmpty is true for null as well as "", so null input gets the toast; input made only of
        // spaces passes and is sent as "" after stripping.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            ToastUtils.ShowToast(context, "用户名和密码不能为空");
        } else {
            // Stored only for valid input; on empty input the listener is never called.
            this.loginListener = loginListener;
            UserLoginReq userLoginReq = new UserLoginReq();
            // replace removes every plain space, even inside the value, so "ab c " becomes "abc";
            // the password is stripped the same way.
            userLoginReq.setUser_name(userName.replace(" ", ""));
            userLoginReq.setPassword(passWord.replace(" ", ""));
            PWLoginClient.getInstance().login(context, "/api/v2/sdk/login", userLoginReq, loginListener);

        }
    }

    /*
     * 功能： 用户名密码登录（二次认证）
     */
    public void userLoginAuthRequest(final Context context, final String userName, String passWord, final PWLoginListener loginListener) {

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            ToastUtils.ShowToast(context, "账号信息不能为空");
        } else {
            this.loginListener = loginListener;
            UserLoginReq userLoginReq = new UserLoginReq();
            userLoginReq.setUser_name(userName.replace(" ", ""));
            userLoginReq.setPassword(passWord.replace(" ", ""));
            // Same checks and stripping as userLoginRequest; only the endpoint path differs.
            PWLoginClient.getInstance().login(context, "/api/v2/sdk/login/auth", userLoginReq, loginListener);
        }
    }

    /*
     * 功能： 手机号密码登录
     */
    public void userLoginMobilePwd(final Context context, String mobile, String password, final PWLoginListener loginListener) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtils.ShowToast(context, "账号信息不能为空");
        } else {
            this.loginListener = loginListener;
            UserLoginReq userLoginReq = new UserLoginReq();
            // Sets the mobile field instead of the user name, so the server reads a different key.
            userLoginReq.setMobile(mobile.replace(" ", ""));
            userLoginReq.setPassword(password.replace(" ", ""));
            PWLoginClient.getInstance().login(context, "/api/v2/sdk/login/mobile-pwd", userLoginReq, loginListener);
        }


    }

    /*
     * 功能： 邮箱密码登录
     */
    public void userLoginEmailPwd(final Context context, String email, String password, final PWLoginListener loginListener) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastUtils.ShowToast(context, "账号信息不能为空");
        } else {
            this.loginListener = loginListener;
            UserLoginReq userLoginReq = new UserLoginReq();
            userLoginReq.setEmail(email.replace(" ", ""));
            userLoginReq.setPassword(password.replace(" ", ""));
            PWLoginClient.getInstance().login(context, "/api/v2/sdk/login/email-pwd", userLoginReq, loginListener);
        }


    }

    /*
    * 功能： 注册
    */
    public void userRegister(final Context context, UserInfoReq userInfoReq, final PWLoginListener loginListener) {
        // No input check here; the request object is posted as given.
        this.loginListener = loginListener;
        PWLoginClient.getInstance().login(context, "/api/v2/sdk/register/mobile-verify-code", userInfoReq, loginListener);
    }

    /*
    * 功能： 找回密码
    */
    public void findPwd(final Context context, FindPwdReq findPwdReq, final PWLoginListener loginListener) {
        this.loginListener = loginListener;
        PWLoginClient.getInstance().login(context, "/api/v2/sdk/pwd/update-by-mobile", findPwdReq, loginListener);
    }

    /*
    * 功能： 密码过期，跳过修改
    */
    public void skipPwd(Context context, String sessionToken, PWLoginListener loginListener) {
        this.loginListener = loginListener;
        // Goes through the GET path, so the token is sent as a header and no body is built.
        PWLoginClient.getInstance().skipPasswordUpdate(context, sessionToken, loginListener);
    }

    /*
    * 功能： 修改密码
    */
    public void updatePwd(Context context, UpdatePwdReq updatePwdReq, String sessionToken, PWLoginListener loginListener) {
        this.loginListener = loginListener;
        // The token is registered under X-state-token with CyvoTia before the post, because the
        // POST call in PWLoginApi has no token parameter.
        CyvoTia.Builder().addGlobalHeader("X-state-token", sessionToken);
        PWLoginClient.getInstance().login(context, "/api/v2/sdk/pwd/update", updatePwdReq, loginListener);
    }

}
