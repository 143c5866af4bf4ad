// Stand-in for Cronet (org.chromium.net): one request, driven through its callback on the executor.
package org.chromium.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class UrlRequest {

    public abstract static class Callback {
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception;

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception;

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception;

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }

    public static class Builder {
        private final String url;
        private final Callback callback;
        private final Executor executor;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();

        Builder(String url, Callback callback, Executor executor) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder disableCache() {
            return this;
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }

    private final Builder spec;
    private String currentUrl;
    private HttpURLConnection connection;
    private InputStream body;
    private UrlResponseInfo info;
    private volatile boolean followRequested;
    private volatile boolean done;

    private UrlRequest(Builder spec) {
        this.spec = spec;
        this.currentUrl = spec.url;
    }

    public void start() {
        // Connecting, and each later body read, runs on the given executor in this stub, so a
        // direct or main-thread executor blocks on the network; Cronet does its network work on
        // its own threads and uses the executor only for callbacks.
        spec.executor.execute(this::connect);
    }

    public void followRedirect() {
        followRequested = true;
    }

    public void read(ByteBuffer buffer) {
        spec.executor.execute(() -> {
            if (done) return;
            try {
                byte[] chunk = new byte[buffer.remaining()];
                int count = body.read(chunk);
                if (count < 0) {
                    finish();
                    spec.callback.onSucceeded(this, info);
                    return;
                }
                buffer.put(chunk, 0, count);
                spec.callback.onReadCompleted(this, info, buffer);
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    public void cancel() {
        if (done) return;
        finish();
        spec.executor.execute(() -> spec.callback.onCanceled(this, info));
    }

    private void connect() {
        try {
            while (!done) {
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(spec.method);
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : spec.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                info = new UrlResponseInfo(currentUrl, code, connection.getResponseMessage(), headersOf(connection));
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    followRequested = false;
                    String next = new URL(new URL(currentUrl), location).toString();
                    connection.disconnect();
                    spec.callback.onRedirectReceived(this, info, next);
                    // Only a followRedirect made during onRedirectReceived is honoured in this
                    // stub, and a later call has no effect, whereas Cronet also accepts one made
                    // afterwards and then follows the redirect.
                    if (!followRequested || done) return;
                    currentUrl = next;
                    continue;
                }
                body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (body == null) body = new java.io.ByteArrayInputStream(new byte[0]);
                spec.callback.onResponseStarted(this, info);
                return;
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        if (done) return;
        finish();
        spec.callback.onFailed(this, info, new CronetException(String.valueOf(e.getMessage()), e));
    }

    private void finish() {
        done = true;
        try {
            if (body != null) body.close();
        } catch (IOException ignored) {
        }
        if (connection != null) connection.disconnect();
    }

    private static List<Map.Entry<String, String>> headersOf(HttpURLConnection connection) {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() == null) continue;
            for (String value : header.getValue()) {
                list.add(new AbstractMap.SimpleImmutableEntry<>(header.getKey(), value));
            }
        }
        return list;
    }
}
