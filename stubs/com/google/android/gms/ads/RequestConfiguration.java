// Stand-in for Google Mobile Ads (AdMob): the request settings (test devices).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) { return this; }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
