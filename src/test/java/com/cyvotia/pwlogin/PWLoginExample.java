/*
 * Logs in once with the server, user and password given as system properties, and prints whichever
 * answer comes: a listener call or, when the SDK only toasts, the toast text.
 */
package com.cyvotia.pwlogin;

import com.authncenter.common.api.CyvoTia;
import com.authncenter.common.bean.rsp.LoginRsp;
import com.cyvotia.pwlogin.api.AuthnCenterPW;
import com.cyvotia.pwlogin.listener.PWLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's start: does the host app's part of a login, with Robolectric as the host. Run as the README says:
 * mvn -q test -Dtest=PWLoginExample -Dsurefire.failIfNoSpecifiedTests=false -Dserver=URL -Duser=NAME -Dpassword=PWD
 */
@RunWith(RobolectricTestRunner.class)
public class PWLoginExample {

    private boolean answered;

    @Test
    public void login() throws InterruptedException {
        // Must come before the login, because each request builds its service from this base URL.
        CyvoTia.Builder().setBaseUrl(System.getProperty("server"));
        AuthnCenterPW.Builder().userLoginRequest(RuntimeEnvironment.getApplication(), System.getProperty("user"),
                System.getProperty("password"), new PWLoginListener<LoginRsp>() {
                    @Override
                    public void success(String code, LoginRsp rsp) {
                        System.out.println("success: code " + code + ", status " + rsp.getStatus());
                        answered = true;
                    }

                    @Override
                    public void error(String code, String msg) {
                        System.out.println("error: code " + code + ", " + msg);
                        answered = true;
                    }
                });
        // StandIn.await idles the main looper so that posted callbacks and toasts can run, and it
        // fails after 10 s.
        StandIn.await(() -> answered || ShadowToast.getTextOfLatestToast() != null);
        // A toast alone, as for a locked account or an empty field, ends the wait without setting
        // answered.
        if (!answered) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
