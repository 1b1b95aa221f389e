package com.authncenter.common.util;

import java.util.regex.Pattern;

/**
 * 字符串匹配
 */
public class ListUtils {

    /**
     * str 整体符合 regex 时返回 true
     */
    public static boolean mathesStr(String regex, String str) {
        return Pattern.matches(regex, str);
    }
}
