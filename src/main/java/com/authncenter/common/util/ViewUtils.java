package com.authncenter.common.util;

import com.authncenter.common.bean.rsp.CountryCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号列表排序
 */
public class ViewUtils {

    /**
     * 首选区号的条目移到最前，其余保持原有顺序
     */
    public static List<CountryCode> setListIndex(String preferredAreaCode, List<CountryCode> list) {
        // The list is copied so the caller's list keeps its order. Example: entries +1, +44, +86
        // with preferred +86 give +86, +1, +44; with no match, the order stays as it is.
        List<CountryCode> result = new ArrayList<>(list);
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getAreaCode().equals(preferredAreaCode)) {
                result.add(0, result.remove(i));
                break;
            }
        }
        return result;
    }
}
