/*
 * Checks BlockPuzzleDialog under Robolectric against the test server: a malformed number keeps the
 * dialog closed and shows a toast, a slider drag is judged by the server, and a missed drag or a
 * refresh fetches another puzzle.
 */
package com.cyvotia.pwlogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvotia.pwlogin.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BlockPuzzleDialogTest extends StandIn {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own resumed
     * Activity to host the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wrongPhoneStaysClosed() {
        BlockPuzzleDialog dialog = new BlockPuzzleDialog(activity);
        // Ten digits, one short of the 13800000001 used below, so show() is expected to refuse to
        // open and only post the toast.
        dialog.setMobile("1380000000");
        dialog.show();
        assertFalse(dialog.isShowing());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongThenRightAnswer() throws Exception {
        Answer answer = new Answer();
        BlockPuzzleDialog dialog = openPuzzle(activity, "+86-13800000001", answer);
        // Right after opening, only one puzzle has been issued, so the first value in
        // server.captchas is its gap x.
        int gap = server.captchas.values().iterator().next();

        // Aims 40 away from the gap, on whichever side stays in range: a gap of 200 drags to 160,
        // and a gap of 100 drags to 140.
        drag(dialog, gap > 150 ? gap - 40 : gap + 40);
        // A miss must reach the callback as code 30001, reset the slider to 0 and leave it enabled
        // for another try.
        assertEquals("30001", answer.await().code);
        assertEquals(0, slider(dialog).getProgress());
        assertTrue(slider(dialog).isEnabled());

        // Clears the earlier code so that the null check below proves the second drag reported no
        // error.
        answer.code = null;
        drag(dialog, gap + 2);
        assertNotNull(answer.await().result);
        assertNull(answer.code);
        // A passed check is what makes the server store an SMS code for the mobile string exactly
        // as given, prefix and dash included.
        assertNotNull(server.verifyCodes.get("+86-13800000001"));
        assertFalse(slider(dialog).isEnabled());
        assertTrue(dialog.isShowing());
        // After a pass, the dialog stays up with the slider locked until a delayed dismiss, which
        // runs when the main looper is idled for 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedMoveAndRefreshLoadNewPuzzles() throws Exception {
        BlockPuzzleDialog dialog = openPuzzle(activity, "13800000001", new Answer());
        // A missed puzzle stays in the map, so its size counts every puzzle fetched: one after the
        // miss and one more after refresh.
        drag(dialog, 0);
        await(() -> server.captchas.size() == 2);
        dialog.findViewById(com.cyvotia.pwlogin.R.id.tv_refresh).performClick();
        await(() -> server.captchas.size() == 3);
        // tv_delete closes the dialog without a solved puzzle.
        dialog.findViewById(com.cyvotia.pwlogin.R.id.tv_delete).performClick();
        assertFalse(dialog.isShowing());
    }
}
