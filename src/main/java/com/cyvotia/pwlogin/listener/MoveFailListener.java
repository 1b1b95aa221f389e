/*
 * Callback with a single no-argument method, fired when a slider move fails.
 */
package com.cyvotia.pwlogin.listener;

public interface MoveFailListener {
    void MoveFail();
}
