package com.ixsatix.share.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import config.ConfigReader;
import callback.LoginCallback;
import callback.ShareListener;

/**
 * QQ login and share; after login the profile is loaded by LoginHelper once QQ answers with the
 * token.
 */
public class QQPlatform implements IPlatform {
    private static final String NAME_ = QQPlatform.class.getSimpleName() + "_";

    public static final String KEY_APP_ID = "qq_key_app_id";
    public static final String KEY_SCOPE = "qq_key_scope";

    /**
     * 登陆
     */
    public static final String LOGIN = NAME_ + "qq_login";

    /**
     * QQ好友、QQ空间
     */
    public static final String SHARE_QQ = NAME_ + "qq";
    public static final String SHARE_ZONE = NAME_ + "zone";

    private IUiListener mUiListener;

    private static Tencent getApi(Context context) {
        return Tencent.createInstance(ConfigReader.getValue(KEY_APP_ID), context.getApplicationContext());
    }

    @Override
    public boolean isAppInstalled(@NonNull Context context) {
        return getApi(context).isQQInstalled(context);
    }

    @Override
    public int checkEnvironment(Context context, @NonNull String target, int shareType) {
        if (TextUtils.isEmpty(ConfigReader.getValue(KEY_APP_ID))) {
            return 2;
        }
        if (!isAppInstalled(context)) {
            return 6;
        }
        // QQ takes text, image and web page shares.
        if (!LOGIN.equals(target) && shareType != 1 && shareType != 2 && shareType != 5) {
            return 5;
        }
        return 0;
    }

    @Override
    public void doLogin(final Activity activity, String target, final LoginCallback listener) {
        mUiListener = new LoginHelper.AbsUiListener(listener) {
            @Override
            public void onComplete(Object response) {
                LoginHelper.parseLoginResp(activity, response, listener);
            }
        };
        getApi(activity).login(activity, ConfigReader.getValue(KEY_SCOPE), mUiListener);
    }

    @Override
    public void doShare(Context context, String target, @NonNull ShareContent content, final ShareListener listener) {
        Bundle params = new Bundle();
        if (content.getType() == 2) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", content.getImagePath());
        } else {
            params.putInt("req_type", 1);
            params.putString("title", content.getTitle());
            params.putString("summary", content.getSummary());
            params.putString("targetUrl", content.getURL());
        }
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onError(7);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        Activity activity = (Activity) context;
        if (SHARE_ZONE.equals(target)) {
            getApi(activity).shareToQzone(activity, params, mUiListener);
        } else {
            getApi(activity).shareToQQ(activity, params, mUiListener);
        }
    }

    @Override
    public void onResult(@NonNull Activity activity, @Nullable Intent data) {
        if (mUiListener != null) {
            Tencent.onActivityResultData(0, Activity.RESULT_OK, data, mUiListener);
        }
        activity.finish();
    }
}
