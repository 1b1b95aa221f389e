/*
 * The reply with the country code list; ViewUtils.setListIndex can move the entry matching
 * preferredAreaCode to the front of phoneAreaCodeDefinitions.
 */
package com.authncenter.common.bean.rsp;

import com.authncenter.common.bean.BaseResponse;

import java.util.List;

/**
 * 国家区号列表与首选区号；setter 供 fastjson 读取缓存
 */
public class CountryCodeInfoRsp extends BaseResponse {
    private String preferredAreaCode;
    /**
     * Null when the reply lacks this key; copying it in ViewUtils.setListIndex would then throw.
     */
    private List<CountryCode> phoneAreaCodeDefinitions;

    public String getPreferredAreaCode() {
        return preferredAreaCode;
    }

    public void setPreferredAreaCode(String preferredAreaCode) {
        this.preferredAreaCode = preferredAreaCode;
    }

    public List<CountryCode> getPhoneAreaCodeDefinitions() {
        return phoneAreaCodeDefinitions;
    }

    public void setPhoneAreaCodeDefinitions(List<CountryCode> phoneAreaCodeDefinitions) {
        this.phoneAreaCodeDefinitions = phoneAreaCodeDefinitions;
    }
}
