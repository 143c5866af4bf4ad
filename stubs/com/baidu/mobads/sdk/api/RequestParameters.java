// Stand-in for the Baidu ad SDK: an ad request's size and extras.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder addExtra(String key, String value) { return this; }
        public Builder addCustExt(String key, String value) { return this; }
        public Builder setWidth(int width) { return this; }
        public Builder setHeight(int height) { return this; }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
