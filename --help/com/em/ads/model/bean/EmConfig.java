package com.em.ads.model.bean;

import android.app.Application;

/**
 * Fields have getters only and are filled solely by Builder.build(), so a config does not change
 * after it is built.
 */
public class EmConfig {
    private String wxAppId;
    private String emAppId;
    private boolean debug = false;
    private Application application;

    public Application getApplication() {
        return application;
    }

    public String getEmAppId() {
        return emAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private String wxAppId;
        private String emAppId;
        private boolean debug = false;
        private Application application;

        /**
         * Initialize a [Builder] with the given application and app id.
         */
        public Builder(Application application, String emAppId) {
            this.application = application;
            this.emAppId = emAppId;
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        /**
         * Create an instance of [EmConfig] with the given configuration.
         */
        public EmConfig build() {
            // Each call creates a new EmConfig, so changing the builder afterwards leaves earlier
            // configs untouched.
            EmConfig config = new EmConfig();
            config.application = this.application;
            config.emAppId = this.emAppId;
            config.debug = this.debug;
            config.wxAppId = wxAppId;
            return config;
        }

        public Builder debug(boolean enable) {
            this.debug = enable;
            return this;
        }

        public Builder emAppId(String appId) {
            this.emAppId = appId;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }
    }
}
