/*
 * Nests network settings three levels deep: HBIOConfig holds one HuabanIOConfig, which holds an
 * image and a web HBNetworkConfig, each with a host, a name and an https flag. Any level that was
 * never set returns null, so a chain such as getHuaban().getImage().getHost() needs a check at
 * each step.
 */
package submodules.huaban.common.Models;

public class HBIOConfig {
    private HuabanIOConfig huaban;

    public HuabanIOConfig getHuaban() {
        return huaban;
    }

    public void setHuaban(HuabanIOConfig huaban) {
        this.huaban = huaban;
    }

    /**
     * Non-static inner class, so code that creates one needs an enclosing HBIOConfig instance.
     */
    public class HuabanIOConfig {
        private HBNetworkConfig image, web;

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
            private String host, name;
            /**
             * Boxed Boolean, so https can be null, and unboxing null into a boolean throws
             * NullPointerException.
             */
            private Boolean https;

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
