/*
 * Each test logs in an account that the server answers in one particular way and checks which
 * listener call, code or toast comes back.
 */
package com.cyvotia.pwlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.authncenter.common.api.CyvoTia;
import com.cyvotia.pwlogin.api.AuthnCenterPW;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The answer rules of PWLoginClient.handleLoginResult and the request's error paths.
 */
public class PWLoginClientTest extends StandIn {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusesReachTheirOwnCodes() throws Exception {
        Answer expired = login("bob", "bob123");
        assertEquals("10001", expired.code);
        assertEquals("PASSWORD_EXPIRED", expired.rsp.getStatus());
        assertEquals("10002", login("carol", "carol123").code);
        Answer denied = login("dave", "dave123");
        assertEquals("10003", denied.code);
        // The message is the text of SDKCodeType.SDK_ACCESS_DENIED.
        assertEquals("无访问权限", denied.msg);
    }

    @Test
    public void lockedOutOnlyToasts() throws Exception {
        Answer answer = new Answer();
        AuthnCenterPW.Builder().userLoginRequest(context, "erin", "erin123", answer);
        await(() -> "用户账户被锁定".equals(ShadowToast.getTextOfLatestToast()));
        // The listener is never called, so Answer.await would time out; the test waits on the
        // toast instead.
        assertNull(answer.code);
    }

    @Test
    public void failedRequestsGoToError() throws Exception {
        Answer wrong = login("alice", "wrong");
        // 20001 and its message come from the server reply, not from SDKCodeType.
        assertEquals("20001", wrong.code);
        assertEquals("账号或密码错误", wrong.msg);
        server.stop();
        // With the server stopped, the request fails before any reply arrives, giving SDK_ERROE's
        // "-1".
        assertEquals("-1", login("alice", "alice123").code);
    }

    @Test
    public void emptyFieldToastsWithoutRequest() throws Exception {
        Answer answer = new Answer();
        // A null base URL makes building any Retrofit service throw, so the toasts below show that
        // the empty-field checks return before a request is made.
        CyvoTia.Builder().setBaseUrl(null);
        AuthnCenterPW.Builder().userLoginRequest(context, "alice", "", answer);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        AuthnCenterPW.Builder().userLoginAuthRequest(context, "", "x", answer);
        assertEquals("账号信息不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(answer.code);
    }
}
