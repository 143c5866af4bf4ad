// Stand-in for Cronet (org.chromium.net): an engine whose requests run over HttpURLConnection.
package org.chromium.net;

import android.content.Context;
import java.util.concurrent.Executor;

public class CronetEngine {
    public static final int HTTP_CACHE_DISABLED = 0;

    CronetEngine() {
    }

    public UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return new UrlRequest.Builder(url, callback, executor);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * These builder settings are ignored in this stub, unlike Cronet, which applies them to
         * the engine it builds.
         */
        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableQuic(boolean value) {
            return this;
        }

        public Builder enableBrotli(boolean value) {
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public CronetEngine build() {
            return new CronetEngine();
        }
    }
}
