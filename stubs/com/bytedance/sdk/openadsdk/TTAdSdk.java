// Stand-in for the Pangle (CSJ) ad SDK: init and start succeed; its ad manager answers every load with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        ready = config != null;
        if (ready) {
            callback.success();
        } else {
            callback.fail(4000, "not initialised");
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
