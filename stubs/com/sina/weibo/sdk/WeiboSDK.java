// Stand-in for the old Weibo SDK (not served): makes the Weibo API; Weibo's app is not here, so requests are not sent and a share ends with a failure answer.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseRequest;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;

public class WeiboSDK {
    public static IWeiboAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboAPI() {
            private IWeiboHandler.Response handler;

            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                return installed();
            }

            @Override
            public boolean responseListener(Intent intent, IWeiboHandler.Response responseHandler) {
                handler = responseHandler;
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                // Nothing is sent, even when Weibo is installed: the last handler given to
                // responseListener gets an errCode 2 failure at once, where the real SDK opens
                // Weibo's app.
                if (handler != null) {
                    BaseResponse response = new BaseResponse() {
                    };
                    response.errCode = 2;
                    response.errMsg = "Weibo not installed";
                    response.transaction = request.transaction;
                    handler.onResponse(response);
                }
                return false;
            }

            @Override
            public boolean sendResponse(BaseResponse response) {
                return false;
            }
        };
    }
}
