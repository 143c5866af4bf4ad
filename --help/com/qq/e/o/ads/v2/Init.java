package com.qq.e.o.ads.v2;

import android.content.Context;

import com.qq.e.o.Config;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.net.message.AdRequestResponse;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.utils.TInfoUtil;

/**
 * The ad SDK's init: asks the ad server for the configuration; with no answer the SDK stays
 * uninitialised and no ad is requested.
 */
public class Init {
    public static volatile InitCallback initCallback;

    public static void initSDK(Context context, String ch, String cid) {
        Config.INIT_STATE = 0;
        AdRequestSender.sendInitReq(TInfoUtil.getTInfo(context), new HttpUtilsCallback() {
            @Override
            public void onSuccess(int reqCode, String respData) {
                AdRequestResponse resp = JsonUtil.parseObject(respData, AdRequestResponse.class);
                if (resp == null || !resp.isSuccess()) {
                    onFailed(reqCode, new IllegalStateException("bad init answer"));
                    return;
                }
                Config.adConfigResp = resp;
                Config.INIT_STATE = 1;
                RunUtil.get().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (initCallback != null) {
                            initCallback.initComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int reqCode, Throwable err) {
                ILog.e("init failed: " + err);
                Config.INIT_STATE = -1;
            }
        });
    }
}
