/*
 * One entry of the country code list, as Gson builds it from the server reply; the nested class is
 * Serializable too, so the whole object can be serialized.
 */
package com.authncenter.common.bean.rsp;

import java.io.Serializable;

/**
 * 一个国家区号：区号、手机号正则、显示名称
 */
public class CountryCode implements Serializable {
    private String areaCode;
    /**
     * Meant for a full-string check such as ListUtils.mathesStr, whose Pattern.matches needs the
     * entire input to match.
     */
    private String mobileRegex;
    private DisplayMapping displayMapping;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMobileRegex() {
        return mobileRegex;
    }

    public void setMobileRegex(String mobileRegex) {
        this.mobileRegex = mobileRegex;
    }

    public DisplayMapping getDisplayMapping() {
        return displayMapping;
    }

    public void setDisplayMapping(DisplayMapping displayMapping) {
        this.displayMapping = displayMapping;
    }

    public static class DisplayMapping implements Serializable {
        /**
         * The field name is the JSON key Gson maps, so it keeps its underscore.
         */
        private String zh_CN;

        public String getZh_CN() {
            return zh_CN;
        }

        public void setZh_CN(String zh_CN) {
            this.zh_CN = zh_CN;
        }
    }
}
