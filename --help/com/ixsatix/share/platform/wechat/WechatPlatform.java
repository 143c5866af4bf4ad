package com.ixsatix.share.platform.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import app.share.MediaUriUtils;
import config.ConfigReader;
import callback.LoginCallback;
import callback.ShareListener;

/**
 * 微信 平台，登陆和分享是在一个平台中
 */

public class WechatPlatform implements IPlatform {

    /**
     * 微信 appId key
     */
    public static final String KEY_APP_ID = "weixin_key_app_id";
    public static final String KEY_SECRET = "weixin_key_secret";

    /**
     * 平台名字
     */
    private static final String NAME_ = WechatPlatform.class.getSimpleName() + "_";

    /**
     * 微信好友
     */
    public static final String SHARE_FRIEND = NAME_ + 0;

    /**
     * 朋友圈
     */
    public static final String SHARE_MOMENT = NAME_ + 1;
    public static final String SHARE_FOVORITY = NAME_ + 2;

    /**
     * 登陆 只要登陆
     */
    public static final String LOGIN = NAME_ + "wechat_login";

    private ShareListener mShareListener;
    private LoginCallback mLoginListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * After returning to the source activity, wait this long for the real login response before
     * reporting a cancel.
     */
    private static final long LOGIN_RESUME_FALLBACK_DELAY_MS = 500L;
    private Runnable mLoginFallbackRunnable;
    private Application mLoginLifecycleApplication;
    private Application.ActivityLifecycleCallbacks mLoginLifecycleCallbacks;
    private boolean mLoginCallbackReceived;
    private boolean mLoginSourcePaused;

    private static IWXAPI getApi(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), ConfigReader.getString(KEY_APP_ID), true);
    }

    private void clearLoginFallback() {
        if (mLoginFallbackRunnable != null) {
            mHandler.removeCallbacks(mLoginFallbackRunnable);
            mLoginFallbackRunnable = null;
        }

        if (mLoginLifecycleCallbacks != null) {
            if (mLoginLifecycleApplication != null) {
                mLoginLifecycleApplication.unregisterActivityLifecycleCallbacks(mLoginLifecycleCallbacks);
            }
            mLoginLifecycleCallbacks = null;
            mLoginLifecycleApplication = null;
        }
        mLoginSourcePaused = false;
    }

    private void completeLoginFallback() {
        // Mark the login as resolved before clearing. A late response, a resume or a handleIntent
        // failure then reports nothing more.
        mLoginCallbackReceived = true;
        clearLoginFallback();
    }

    private void prepareLoginFallback(Activity activity, LoginCallback listener) {
        // Only one set of lifecycle callbacks is registered at a time. A previous login's
        // callbacks are removed first.
        clearLoginFallback();
        mLoginCallbackReceived = false;
        mLoginSourcePaused = false;
        mLoginLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity act, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity act) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity act) {
                // A resume counts only after this activity has paused, so the resume that follows
                // leaving for WeChat starts the fallback, and a resume before that point does not.
                if (act == activity && mLoginSourcePaused) {
                    scheduleLoginFallback(listener);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity act) {
                if (act == activity) {
                    mLoginSourcePaused = true;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity act) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity act, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity act) {
                // When the source activity is destroyed, unregister so the callbacks stop holding
                // it.
                if (act == activity) {
                    clearLoginFallback();
                }
            }
        };
        mLoginLifecycleApplication = activity.getApplication();
        mLoginLifecycleApplication.registerActivityLifecycleCallbacks(mLoginLifecycleCallbacks);
    }

    private void scheduleLoginFallback(LoginCallback listener) {
        if (mLoginCallbackReceived || listener == null) {
            return;
        }
        // Repeated resumes replace the pending fallback, so onCancel is reported at most once.
        if (mLoginFallbackRunnable != null) {
            mHandler.removeCallbacks(mLoginFallbackRunnable);
        }
        mLoginFallbackRunnable = new Runnable() {
            @Override
            public void run() {
                // A login response may arrive during the delay. In that case the pending cancel is
                // dropped.
                if (!mLoginCallbackReceived) {
                    completeLoginFallback();
                    listener.onCancel();
                }
            }
        };
        mHandler.postDelayed(mLoginFallbackRunnable, LOGIN_RESUME_FALLBACK_DELAY_MS);
    }

    private boolean sendRequest(@NonNull Context context, BaseReq req) {
        IWXAPI api = getApi(context);
        // The app id is registered on every request, because each call builds a new API instance
        // from the application context.
        api.registerApp(ConfigReader.getString(KEY_APP_ID));
        return api.sendReq(req);
    }

    private void shareGifToFriend(Context context, String gifPath) {
        Uri uri = MediaUriUtils.getShareUri(context, new File(gifPath), "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A GIF for a friend goes straight to WeChat's image share screen by intent instead of
        // through an SDK request. NEW_TASK allows a non-activity context.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int checkEnvironment(Context context, @NonNull String target, int shareType) {
        // Checks run in order: a missing app id returns 2 before install state is checked, and not
        // installed returns 6 before any share type check.
        if (TextUtils.isEmpty(ConfigReader.getString(KEY_APP_ID))) {
            return 2;
        }
        if (!isAppInstalled(context)) {
            return 6;
        }
        if (shareType == 3) {
            return 5;
        }
        // shareType 3 is rejected for every target, and shareType 4 only for SHARE_FRIEND.
        if (SHARE_FRIEND.equals(target) && shareType == 4) {
            return 5;
        }
        return 0;
    }

    @Override
    public void doLogin(Activity activity, String target, LoginCallback listener) {
        mLoginListener = listener;
        mShareListener = null;
        prepareLoginFallback(activity, listener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        boolean sent = sendRequest(activity, req);
        // Resolve before reporting the error, so the later resume does not also report onCancel.
        if (!sent && listener != null) {
            completeLoginFallback();
            listener.onError(4, "wechat_send_req_failed");
        }
    }

    @Override
    public void doShare(Context context, String target, @NonNull ShareContent content, ShareListener listener) {
        // A share cancels any pending login fallback, so returning from WeChat cannot send
        // onCancel to an old login listener.
        clearLoginFallback();
        mShareListener = listener;
        mLoginListener = null;
        if (target.equals(SHARE_FRIEND) && content.getType() == 2 &&
                (content.getImagePath() != null && content.getImagePath().endsWith(".gif"))) {
            shareGifToFriend(context, content.getImagePath());
            return;
        }
        sendRequest(context, ShareHelper.createRequest(content, target));
    }

    @Override
    public boolean isAppInstalled(@NonNull Context context) {
        // The context is still checked for null despite the annotation.
        if (context == null || context.getApplicationContext() == null) {
            return false;
        }
        return getApi(context).isWXAppInstalled();
    }

    @Override
    public void onResult(@NonNull Activity activity, @Nullable Intent data) {
        // doLogin and doShare each clear the other's listener, so a non-null share listener means
        // the current flow is a share.
        boolean shareAction = mShareListener != null;
        IWXAPIEventHandler handler = shareAction ? new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // 获取回复的数据
                ShareHelper.parseShareResp(baseResp, mShareListener);
                activity.finish();
            }
        } : new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The fallback already reported a cancel, so a later response is not delivered.
                if (mLoginCallbackReceived) {
                    activity.finish();
                    return;
                }
                completeLoginFallback();
                if (mLoginListener != null) {
                    LoginHelper.parseLoginResp(activity, baseResp, mLoginListener);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 200);
            }
        };
        boolean processed = getApi(activity).handleIntent(data, handler);
        if (!processed) {
            // Only an unresolved login reports a failed handleIntent. A share gets no callback
            // here.
            if (!shareAction && !mLoginCallbackReceived) {
                completeLoginFallback();
                LoginCallback listener = mLoginListener;
                if (listener != null) {
                    listener.onError(7, "wechat_handle_intent_failed");
                }
            }
            activity.finish();
        }
    }
}
