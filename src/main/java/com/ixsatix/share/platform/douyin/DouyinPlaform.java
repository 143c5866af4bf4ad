/*
 * Connects the common platform interface to the Douyin open SDK. checkEnvironment validates the
 * client key, the installed Douyin package and the content type, and only on success runs the
 * one-time SDK init. doShare builds a request through ShareHelper, adds hash tags from the
 * container bridge and sends it with an API from the current activity; onResult decodes the reply
 * and passes it to the listener that doShare saved. The init flag is static and shared by all
 * instances, while the listener and cached API belong to one instance. doLogin does nothing.
 */
package com.ixsatix.share.platform.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.share.DouyinHelperActivity;
import com.ixsatix.share.R;
import com.ixsatix.share.ShareManager;
import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;

import config.ConfigReader;

import callback.LoginCallback;
import callback.ShareListener;

public class DouyinPlaform implements IPlatform {

    private static final String NAME_ = DouyinPlaform.class.getSimpleName() + "_";

    public static final String KEY_CLIENT_KEY = "douyin_client_key";

    public static final String SHARE = NAME_ + "douyin_share";

    /**
     * Static and never reset, so SDK init runs at most once per process, however many instances
     * exist.
     */
    private static boolean inited = false;

    private ShareListener mShareListener;
    /**
     * Cached between doShare and onResult; replaced whenever getApi receives an activity.
     */
    private DouYinOpenApi api;

    /**
     * The API is created from each non-null activity passed in. With a null activity the last one
     * built is reused, and with nothing cached, this returns null.
     */
    private DouYinOpenApi getApi(Activity activity) {
        if (activity != null) {
            api = DouYinOpenApiFactory.create(activity);
        }
        return api;
    }

    /**
     * The flag is set before configuring, so the factory gets the client key only on the first
     * call and a later change to the key is not picked up.
     */
    private void init() {
        if (!inited) {
            inited = true;
            DouYinOpenConfig douYinOpenConfig = new DouYinOpenConfig(ConfigReader.getValue(KEY_CLIENT_KEY));
            DouYinOpenApiFactory.init(douYinOpenConfig);
        }
    }

    /**
     * Types are whitelisted here: for SHARE only 2, 3 and 4 pass, anything else returns 5. init
     * runs only when every check passes, so a share should follow a successful check. Example:
     * SHARE with type 1 returns 5 and init is skipped.
     */
    @Override
    public int checkEnvironment(Context context, @NonNull String service, int type) {
        String clientKey = ConfigReader.getValue(KEY_CLIENT_KEY);
        if (TextUtils.isEmpty(clientKey)) {
            return 2;
        }
        if (!isAppInstalled(context)) {
            return 6;
        }
        if (SHARE.equals(service)) {
            if (type != 4
                    && type != 2
                    && type != 3) {
                return 5;
            }
        }
        init();
        return 0;
    }

    @Override
    public void doLogin(Activity activity, String service, LoginCallback loginCallback) {
    }

    /**
     * The API is built from the activity currently shown, not from the passed context.
     */
    @Override
    public void doShare(Context context, String service, @NonNull ShareContent shareContent, ShareListener callback) {
        mShareListener = callback;
        Share.Request request = ShareHelper.createRequest(shareContent);
        request.mHashTagList = ShadowManager.getContainerBridge().socialShareHashTags();
        getApi(IxsatixActivity.getCurrentActivity()).share(request);
    }

    /**
     * Looks up the Douyin package by name; a missing package throws NameNotFoundException, which
     * is caught and reported as not installed.
     */
    @Override
    public boolean isAppInstalled(@NonNull Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            PackageInfo pi = pm.getPackageInfo("com.ss.android.ugc.aweme", PackageManager.GET_GIDS);
            if (pi == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The reply is decoded with an API built from this activity, then DouyinHelperActivity is told
     * of the result and the activity is finished. Error intents show a toast only when an app
     * context exists.
     */
    @Override
    public void onResult(@NonNull Activity activity, @Nullable Intent intent) {
        IApiEventHandler handler = mShareListener == null ? null : new IApiEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                ShareHelper.parseShareResp(baseResp, mShareListener);
            }

            @Override
            public void onErrorIntent(@Nullable Intent intent) {
                if (ShareManager.getAppContext() != null) {
                    Toast.makeText(ShareManager.getAppContext(), R.string.share_error, Toast.LENGTH_LONG).show();
                }
            }
        };
        getApi(activity).handleIntent(intent, handler);
        DouyinHelperActivity.onShareResult(activity);
        activity.finish();
    }
}
