package com.authncenter.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    /**
     * Must run on a thread with a Looper, normally the main thread; the toast shows briefly.
     */
    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
