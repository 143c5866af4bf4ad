// Stand-in for the Baidu ad SDK: the SDK's configuration; init succeeds when an app id is set.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * init reports to the builder's init listener: fail for a null or empty app id, success otherwise;
 * with no listener it does nothing.
 */
public class BDAdConfig {
    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private final Builder builder;

    private BDAdConfig(Builder builder) {
        this.builder = builder;
    }

    public void init() {
        BDAdInitListener listener = builder.initListener;
        if (listener == null) {
            return;
        }
        if (builder.appsid == null || builder.appsid.isEmpty()) {
            listener.fail();
        } else {
            listener.success();
        }
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener initListener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setHttps(boolean https) {
            return this;
        }

        public Builder setSplashLog(boolean log) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
