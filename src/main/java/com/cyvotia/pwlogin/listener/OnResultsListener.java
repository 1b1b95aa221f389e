/*
 * Callback pair: a result string on success, or an error code and message.
 */
package com.cyvotia.pwlogin.listener;

public interface OnResultsListener {
    void onResultsClick(String result);

    void onError(String code,String msg);
}
