// Stand-in for the DingTalk share SDK (not served): makes the share API, which reaches DingTalk only when its app is installed; none is here.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public class DDShareApiFactory {
    static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
        final Context appContext = context.getApplicationContext();
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return isDDAppInstalled(appContext);
            }

            @Override
            public boolean isDDAppInstalled(Context c) {
                try {
                    c.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** Nothing carries the request to DingTalk here, so it is not sent. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** No answer of DingTalk arrives here, so no intent holds one. */
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                return false;
            }
        };
    }
}
