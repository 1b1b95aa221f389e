/*
 * Runs each public call of AuthnCenterPW against the AuthnCenterServer that StandIn starts fresh
 * before every test, so a password changed in one test is gone in the next. Every call gets an
 * Answer as its listener, and Answer.await idles the main looper until a code or result arrives.
 * The tests cover the three login forms, sign-up and reset through the slider captcha, skipping
 * and changing a password with a session token, and the module's registration.
 */
package com.cyvotia.pwlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import com.authncenter.common.util.AnnotationUtils;
import com.cyvotia.pwlogin.api.AuthnCenterPW;
import com.cyvotia.pwlogin.bean.req.FindPwdReq;
import com.cyvotia.pwlogin.bean.req.UpdatePwdReq;
import com.cyvotia.pwlogin.bean.req.UserInfoReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AuthnCenterPWTest extends StandIn {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Logs in by phone number and waits for the answer.
     */
    private Answer loginMobile(String mobile, String password) throws InterruptedException {
        Answer answer = new Answer();
        AuthnCenterPW.Builder().userLoginMobilePwd(context, mobile, password, answer);
        return answer.await();
    }

    @Test
    public void userNameLogin() throws Exception {
        Answer answer = login("alice", "alice123");
        assertEquals("0", answer.code);
        assertEquals("SUCCESS", answer.rsp.getStatus());
        assertNotNull(answer.rsp.getSession_token());
    }

    @Test
    public void secondStepLogin() throws Exception {
        Answer answer = new Answer();
        // The account string here contains a space, and the login still answers SUCCESS.
        AuthnCenterPW.Builder().userLoginAuthRequest(context, "al ice", "alice123", answer);
        assertEquals("SUCCESS", answer.await().rsp.getStatus());
    }

    @Test
    public void mobileLogin() throws Exception {
        assertEquals("SUCCESS", loginMobile("13800000001", "alice123").rsp.getStatus());
    }

    @Test
    public void emailLogin() throws Exception {
        Answer answer = new Answer();
        AuthnCenterPW.Builder().userLoginEmailPwd(context, "alice@example.com", "alice123", answer);
        assertEquals("SUCCESS", answer.await().rsp.getStatus());
    }

    @Test
    public void registerWithVerifyCode() throws Exception {
        // An Activity is built because the captcha dialog that verifyCode opens needs one;
        // verifyCode drags the slider to the offset the server kept and returns the SMS code the
        // server issued.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoReq req = new UserInfoReq();
        req.setMobile("13900000009");
        req.setVerify_code(verifyCode(activity, "13900000009"));
        req.setPassword("new123");
        Answer answer = new Answer();
        AuthnCenterPW.Builder().userRegister(activity, req, answer);
        assertEquals("SUCCESS", answer.await().rsp.getStatus());
        assertEquals("0", loginMobile("13900000009", "new123").code);
    }

    @Test
    public void resetByMobileThenLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FindPwdReq req = new FindPwdReq();
        req.setMobile("13800000001");
        req.setVerify_code(verifyCode(activity, "13800000001"));
        req.setNew_password("reset123");
        Answer answer = new Answer();
        AuthnCenterPW.Builder().findPwd(activity, req, answer);
        assertEquals("0", answer.await().code);
        assertEquals("0", login("alice", "reset123").code);
        // The old password now answers 20001, the same code PWLoginClientTest sees for a wrong
        // password.
        assertEquals("20001", login("alice", "alice123").code);
    }

    @Test
    public void skipPasswordChange() throws Exception {
        // This account's login answers 10002, the password warning, and its session token is what
        // skipPwd needs.
        String token = login("carol", "carol123").rsp.getSession_token();
        Answer answer = new Answer();
        AuthnCenterPW.Builder().skipPwd(context, token, answer);
        assertEquals("0", answer.await().code);
        assertEquals("SUCCESS", answer.rsp.getStatus());
    }

    @Test
    public void changePasswordThenLogin() throws Exception {
        String token = login("bob", "bob123").rsp.getSession_token();
        UpdatePwdReq req = new UpdatePwdReq();
        req.setOld_password("bob123");
        req.setNew_password("changed123");
        Answer answer = new Answer();
        AuthnCenterPW.Builder().updatePwd(context, req, token, answer);
        assertEquals("0", answer.await().code);
        // This account's login answered 10001; after the change, the test still expects
        // PASSWORD_EXPIRED for the new password.
        assertEquals("PASSWORD_EXPIRED", login("bob", "changed123").rsp.getStatus());
    }

    @Test
    public void registeredUnderPathNameAndHandsBackToLatestListener() throws Exception {
        assertSame(AuthnCenterPW.Builder(), AnnotationUtils.getModule("PWD"));
        Answer first = login("alice", "alice123");
        Answer latest = login("carol", "carol123");
        // The second account's own login already answers 10002, so the code check alone proves
        // nothing. The assertSame shows the response passed in reached the latest listener, while
        // the first listener kept "0".
        AuthnCenterPW.Builder().callBackOnSuccess("10002", first.rsp);
        assertEquals("0", first.code);
        assertEquals("10002", latest.code);
        assertSame(first.rsp, latest.rsp);
    }
}
