/*
 * Shows a slide-puzzle captcha in a dialog and reports the verified captcha token through an
 * OnResultsListener. The caller first calls setMobile, which checks the phone against the cached
 * country rule and stores it; show then opens the dialog only if that check passed. onCreate loads
 * a captcha from AuthnCenterAPI into the DragImageView. A finished drag sends its x offset to
 * checkCaptcha; on success the token is passed on and the dialog closes, while failures either
 * reset the slider or fetch a new puzzle.
 */
package com.cyvotia.pwlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.authncenter.common.api.AuthnCenterAPI;
import com.authncenter.common.bean.BaseResponse;
import com.authncenter.common.bean.Point;
import com.authncenter.common.bean.req.CheckCaptchaReq;
import com.authncenter.common.bean.rsp.CountryCode;
import com.authncenter.common.bean.rsp.CountryCodeInfoRsp;
import com.authncenter.common.bean.rsp.GetCaptcha;
import com.authncenter.common.callback.RequestListener;
import com.authncenter.common.config.SDKCodeType;
import com.authncenter.common.sp.SPUtils;
import com.authncenter.common.util.ImageUtil;
import com.authncenter.common.util.InPutTextUtils;
import com.authncenter.common.util.ListUtils;
import com.authncenter.common.util.ToastUtils;
import com.authncenter.common.util.ViewUtils;
import com.cyvotia.pwlogin.R;
import com.cyvotia.pwlogin.listener.MoveFailListener;
import com.cyvotia.pwlogin.listener.OnResultsListener;
import com.google.gson.Gson;

public class BlockPuzzleDialog extends Dialog {

    private Context mContext;

    private TextView mTvDelete;
    private ImageView mTvRefresh;
    private DragImageView mDragView;
    /**
     * Created on the constructing thread, so the delayed dismiss posted in checkCaptcha runs on
     * that thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Overwritten on every successful load, so checkCaptcha always sends the token of the most
     * recently loaded puzzle.
     */
    private String mToken;
    private String mKey;
    private String baseImageBase64;
    private String slideImageBase64;
    private OnResultsListener mOnResultsListener;
    /**
     * Result of the last setMobile call; it starts true, so a dialog shown without setMobile opens
     * with no phone check at all.
     */
    private Boolean check = true;
    /**
     * Country rule for the phone regex; null until initData finds a non-empty cached list, and
     * then setMobile uses the built-in pattern.
     */
    private CountryCode countryCode;

    public BlockPuzzleDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        mContext = context;
        setContentView(R.layout.dialog_block_puzzle_pw);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The cast requires the context to be an Activity. The dialog is 90% of the display width,
        // e.g. 1080 px gives 972.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (d.getWidth() * 9 / 10);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadCaptcha, because the load callbacks write to mDragView.
        initView();
        initData();
        loadCaptcha();
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });

        // A failed move is answered with a fresh puzzle rather than another try at the same one.
        mDragView.setOnMoveFailListener(new MoveFailListener() {
            @Override
            public void MoveFail() {
                loadCaptcha();
            }
        });

    }


    private void initView() {
        mTvDelete = findViewById(R.id.tv_delete);
        mTvRefresh = findViewById(R.id.tv_refresh);
        mDragView = findViewById(R.id.dragView);
        Bitmap bg = ImageUtil.getBitmap(getContext(), R.mipmap.bg_default);
        // One placeholder bitmap serves as both background and piece until loadCaptcha replaces
        // them.
        mDragView.setImages(bg, bg);
        // The SBUnMove flag stays false until a captcha arrives; a successful load sets it true
        // and a load error sets it false again.
        mDragView.setSBUnMove(false);
    }

    private void loadCaptcha() {
        AuthnCenterAPI.Builder().getCaptcha(mContext, new RequestListener<GetCaptcha>() {
            @Override
            public void success(GetCaptcha rsp) {
                InPutTextUtils.checkStr(rsp.toString(), SDKCodeType.SDK_ERROE.getDes());
                baseImageBase64 = rsp.getOriginalImageBase64();
                slideImageBase64 = rsp.getJigsawImageBase64();
                mToken = rsp.getToken();
                mKey = rsp.getSecretKey();
                mDragView.setImages(
                        ImageUtil.base64ToBitmap(baseImageBase64),
                        ImageUtil.base64ToBitmap(slideImageBase64)
                );
                mDragView.setSBUnMove(true);
                // The drag listener is attached only after images and token are loaded, so
                // checkCaptcha cannot run before the first captcha; it is attached again on each
                // reload.
                initEvent();
            }

            @Override
            public void error(String code, String msg) {
                // Load errors go to the caller, but the dialog stays open so the refresh button
                // can retry.
                if (mOnResultsListener != null) {
                    mOnResultsListener.onError(code, msg);
                }
                mDragView.setSBUnMove(false);
            }
        });
    }

    private void initData() {
        // Reads the country list that CountryCodeListActivity caches under
        // authncenter_country_code. With several entries it takes the first item of the list after
        // ViewUtils.setListIndex orders it by the preferred area code; with exactly one it takes
        // that entry; with none, or nothing cached yet, countryCode keeps its previous value.
        CountryCodeInfoRsp countryCodeInfo = JSON.parseObject((String) SPUtils.get(mContext, "authncenter_country_code", ""), CountryCodeInfoRsp.class);
        if (countryCodeInfo == null) {
            return;
        }
        if (countryCodeInfo.getPhoneAreaCodeDefinitions().size() > 1) {
            countryCode = ViewUtils.setListIndex(countryCodeInfo.getPreferredAreaCode(), countryCodeInfo.getPhoneAreaCodeDefinitions()).get(0);
        }
        if (countryCodeInfo.getPhoneAreaCodeDefinitions().size() == 1) {
            countryCode = countryCodeInfo.getPhoneAreaCodeDefinitions().get(0);
        }
    }

    private void checkCaptcha(double x) {

        Point point = new Point();
        // Only the horizontal offset comes from the drag; y is fixed, so a drag ending at 120.5
        // sends x 120.5 and y 5.0 as Gson JSON.
        point.setY(5.0D);
        point.setX(x);
        String pointJson = new Gson().toJson(point);

        CheckCaptchaReq checkCaptchaReq = new CheckCaptchaReq();
        checkCaptchaReq.setToken(mToken);
        // Sender is the phone number stored by setMobile; if none was stored, it is the
        // empty-string default.
        checkCaptchaReq.setSender(SPUtils.get(mContext, "authncenter_user_phone_num", "").toString());
        checkCaptchaReq.setPoint_json(pointJson);
        AuthnCenterAPI.Builder().checkCaptcha(mContext, checkCaptchaReq, new RequestListener<BaseResponse>() {
            @Override
            public void success(BaseResponse rsp) {
                // The listener gets the captcha token at once, while the dialog closes 1.5 s later
                // so the success state stays visible.
                mDragView.showSuccess();
                //延迟1.5秒关闭对话框
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1500);
                if (mOnResultsListener != null) {
                    mOnResultsListener.onResultsClick(rsp.getCaptchaToken());
                }
            }

            @Override
            public void error(String code, String msg) {
                if (mOnResultsListener != null) {
                    mOnResultsListener.onError(code, msg);
                }
                // A rejected answer notifies the caller and puts the slider back, so the same
                // puzzle can be tried again.
                mDragView.reset();
            }
        });
    }


    public void setMobile(String phone) {
        // initData runs again here so that a country list cached after construction is used.
        initData();
        // The default pattern takes an optional +86, an optional hyphen, then 1 and ten more
        // digits: 13800000000 and +86-13800000000 pass, while a ten-digit 1380000000 fails. The
        // match uses the raw input; only the stored copy is trimmed.
        String regex = countryCode == null ? "^(\\+86){0,1}\\-?1\\d{10}$" : countryCode.getMobileRegex();
        if (ListUtils.mathesStr(regex, phone)) {
            SPUtils.put(mContext, "authncenter_user_phone_num", phone.trim());
            check = true;
        } else {
            check = false;
        }

    }

    @Override
    public void show() {
        // If the phone check failed, the dialog is not shown and a toast asks for a correct phone
        // number instead.
        if (check) {
            super.show();
        } else {
            dismiss();
            ToastUtils.ShowToast(mContext, "请输入正确的手机号");
        }

    }

    private void initEvent() {
        mDragView.setDragListenner(new DragImageView.DragListener() {
            @Override
            public void onDragComplete(double x) {
                checkCaptcha(x);
            }
        });
    }

    public void setOnResultsListener(OnResultsListener mOnResultsListener) {
        this.mOnResultsListener = mOnResultsListener;
    }

}
