package com.huaban.android.common.Models;

/**
 * Network configuration, nested in three levels: huaban, then image or web, then host, https and
 * name.
 */
public class HBIOConfig {
    private HuabanIOConfig huaban;

    public HuabanIOConfig getHuaban() {
        return huaban;
    }

    public void setHuaban(HuabanIOConfig huaban) {
        this.huaban = huaban;
    }

    /**
     * Inner (non-static) class, so instances belong to an enclosing HBIOConfig.
     */
    public class HuabanIOConfig {
        private HBNetworkConfig image;
        private HBNetworkConfig web;

        public HBNetworkConfig getImage() {
            return image;
        }

        public HBNetworkConfig getWeb() {
            return web;
        }

        public void setImage(HBNetworkConfig image) {
            this.image = image;
        }

        public void setWeb(HBNetworkConfig web) {
            this.web = web;
        }

        public class HBNetworkConfig {
            private String host;
            /**
             * Boxed Boolean; null means unset, so check before unboxing.
             */
            private Boolean https;
            private String name;

            public String getHost() {
                return host;
            }

            public Boolean getHttps() {
                return https;
            }

            public String getName() {
                return name;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public void setHttps(Boolean https) {
                this.https = https;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
