package com.authncenter.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 存取
 */
public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("authncenter_sdk", Context.MODE_PRIVATE);
    }

    /**
     * 返回保存的值；没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // getAll returns whatever type was stored: after put with 3L, get with default 0 returns
        // Long 3, not an Integer.
        Object value = preferences(context).getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Anything else, including a Double or null, is stored as text: 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background, so a later get
        // already sees the value.
        editor.apply();
    }
}
