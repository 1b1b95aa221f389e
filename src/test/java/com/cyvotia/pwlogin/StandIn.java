package com.cyvotia.pwlogin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.authncenter.common.api.CyvoTia;
import com.authncenter.common.bean.rsp.LoginRsp;
import com.cyvotia.pwlogin.api.AuthnCenterPW;
import com.cyvotia.pwlogin.listener.OnResultsListener;
import com.cyvotia.pwlogin.listener.PWLoginListener;
import com.cyvotia.pwlogin.view.BlockPuzzleDialog;
import com.cyvotia.pwlogin.view.DragImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.AuthnCenterServer;

/**
 * Test helpers: the stand-in server of stubs/ on a free loopback port, set as the SDK's server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandIn {

    protected AuthnCenterServer server;

    @Before
    public void startServer() throws Exception {
        server = new AuthnCenterServer(0);
        server.start();
        CyvoTia.Builder().setBaseUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until done, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** What a listener received. */
    public static class Answer implements PWLoginListener<LoginRsp>, OnResultsListener {
        public String code;
        public String msg;
        public LoginRsp rsp;
        public String result;

        @Override
        public void success(String code, LoginRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }

        @Override
        public void error(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onResultsClick(String result) {
            this.result = result;
        }

        @Override
        public void onError(String code, String msg) {
            error(code, msg);
        }

        public Answer await() throws InterruptedException {
            StandIn.await(() -> code != null || result != null);
            return this;
        }
    }

    /** A user-name login through the module, answered. */
    protected static Answer login(String user, String password) throws InterruptedException {
        Answer answer = new Answer();
        AuthnCenterPW.Builder().userLoginRequest(RuntimeEnvironment.getApplication(), user, password, answer);
        return answer.await();
    }

    protected static SeekBar slider(BlockPuzzleDialog dialog) {
        return (SeekBar) ((DragImageView) dialog.findViewById(R.id.dragView)).getChildAt(2);
    }

    /** Drags the slider to x and lets go. */
    protected static void drag(BlockPuzzleDialog dialog, int x) {
        slider(dialog).setProgress(x);
        ((DragImageView) dialog.findViewById(R.id.dragView)).onStopTrackingTouch(slider(dialog));
    }

    /** Opens the captcha dialog for the mobile and waits until a puzzle is loaded. */
    protected BlockPuzzleDialog openPuzzle(Activity activity, String mobile, Answer answer) throws InterruptedException {
        BlockPuzzleDialog dialog = new BlockPuzzleDialog(activity);
        dialog.setOnResultsListener(answer);
        dialog.setMobile(mobile);
        dialog.show();
        await(() -> dialog.isShowing() && slider(dialog).getMax() > 0);
        return dialog;
    }

    /** Solves the captcha for the mobile, as a person would, and returns the SMS verify code it brings. */
    protected String verifyCode(Activity activity, String mobile) throws InterruptedException {
        Answer answer = new Answer();
        drag(openPuzzle(activity, mobile, answer), server.captchas.values().iterator().next());
        answer.await();
        return server.verifyCodes.get(mobile);
    }
}
