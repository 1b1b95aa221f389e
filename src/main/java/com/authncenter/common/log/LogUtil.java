package com.authncenter.common.log;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {

    /**
     * Eager singleton; every message goes to Logcat at debug level under one tag.
     */
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d("AuthnCenter", msg);
    }
}
