package com.authncenter.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 参数检查
 */
public class InPutTextUtils {

    /**
     * Throws IllegalArgumentException naming the first null argument; the context is checked
     * first.
     */
    public static void checkParameter(Context context, Object listener) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so both throw with msg; a string of only
     * spaces passes.
     */
    public static void checkStr(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg);
        }
    }
}
