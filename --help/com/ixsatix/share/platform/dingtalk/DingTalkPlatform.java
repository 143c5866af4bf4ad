package com.ixsatix.share.platform.dingtalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;

import app.common.log.AppLogger;

import config.ConfigReader;

import callback.LoginCallback;
import callback.ShareListener;

/**
 * DingTalk share platform. Login is a no-op, and every SDK call builds its API from the app id
 * configured under KEY_APP_ID.
 */
public class DingTalkPlatform implements IPlatform {
    private static final String NAME_ = DingTalkPlatform.class.getSimpleName() + "_";
    public static final String TAG = DingTalkPlatform.class.getSimpleName();

    public static final String KEY_APP_ID = "dingtalk_key_app_id";

    public static final String SHARE = NAME_ + "dingtalk_share";

    private ShareListener mShareListener;

    /**
     * A new API instance is created on each call rather than cached.
     */
    private IDDShareApi getApi(Context context) {
        return DDShareApiFactory.createDDShareApi(context, ConfigReader.getValue(KEY_APP_ID), true);
    }

    @Override
    public int checkEnvironment(Context context, @NonNull String service, int type) {
        // The checks run in this order: a missing app id returns 2, DingTalk not installed returns
        // 6, and an unsupported share type returns 5. Only when all of them pass is 0 returned.
        String appId = ConfigReader.getValue(KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            return 2;
        }
        if (!getApi(context).isDDAppInstalled(context)) {
            return 6;
        }
        // Types 4, 6, 7 and 8 are rejected only for the SHARE service. Other services accept any
        // type.
        if (SHARE.equals(service)) {
            if (type == 4
                    || type == 7
                    || type == 8
                    || type == 6) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public void doLogin(Activity activity, String service, LoginCallback loginCallback) {
    }

    @Override
    public void doShare(Context context, String service, @NonNull ShareContent shareContent, ShareListener callback) {
        // The listener is kept on the instance so onResult can report this request's outcome
        // later. A following doShare overwrites it.
        mShareListener = callback;

        // Content types other than 1, 2 and 5 produce a message with no media object.
        DDMediaMessage mediaMessage = ShareHelper.createMsg(shareContent);

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        IDDShareApi api = getApi(context);
        api.sendReq(req);
    }


    @Override
    public boolean isAppInstalled(@NonNull Context context) {
        IDDShareApi api = getApi(context);
        return api.isDDAppInstalled();
    }

    @Override
    public void onResult(@NonNull Activity activity, @Nullable Intent intent) {
        // No handler is built when no listener is stored.
        IDDAPIEventHandler handler = mShareListener == null ? null : new IDDAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                AppLogger.verbose(TAG, "ding onReq==========>" + baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                int errorCode = baseResp.mErrCode;
                AppLogger.verbose(TAG, "errorCode==========>" + errorCode);
                AppLogger.verbose(TAG, "errMsg==========>" + baseResp.mErrStr);
                // 100: authorization response
                if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResponse = (SendAuth.Resp) baseResp;
                    switch (errorCode) {
                        // 授权成功
                        case 0:
                            AppLogger.verbose(TAG, "授权成功，授权码为:" + authResponse.code);
                            break;
                        case -2:
                            AppLogger.verbose(TAG, "授权取消", 0);
                            break;
                        default:
                            AppLogger.verbose(TAG, "授权异常" + baseResp.mErrStr);
                            break;
                    }
                } else {
                    // Every other response counts as a share result. 0 reports success, -2 reports
                    // cancel, and any other code is passed unchanged to onError.
                    switch (errorCode) {
                        case 0:
                            //分享成功
                            if (mShareListener != null) {
                                mShareListener.onSuccess();
                            }
                            AppLogger.verbose(TAG, "分享成功");
                            break;
                        case -2:
                            //分享取消
                            if (mShareListener != null) {
                                mShareListener.onCancel();
                            }
                            AppLogger.verbose(TAG, "分享取消");
                            break;
                        default:
                            if (mShareListener != null) {
                                mShareListener.onError(errorCode);
                            }
                            //分享失败
                            AppLogger.verbose(TAG, "分享失败" + baseResp.mErrStr + "; code: " + errorCode);
                            break;
                    }
                }

            }
        };
        // A null intent skips parsing, but the activity below is still finished in every case.
        if (intent != null) {
            getApi(activity).handleIntent(intent, handler);
        }
        activity.finish();
    }
}
