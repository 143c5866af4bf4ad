// Stand-in for Google Mobile Ads (AdMob): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder setHttpTimeoutMillis(int millis) { return this; }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
