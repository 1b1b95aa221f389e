/*
 * The slider captcha reply. Both images come as base64 text, which ImageUtil.base64ToBitmap turns
 * into Bitmaps, and token has a matching field in CheckCaptchaReq.
 */
package com.authncenter.common.bean.rsp;

import com.authncenter.common.bean.BaseResponse;

/**
 * 滑块验证码：背景图、拼图块（base64）、令牌与密钥
 */
public class GetCaptcha extends BaseResponse {
    private String originalImageBase64;
    private String jigsawImageBase64;
    private String token;
    private String secretKey;

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
