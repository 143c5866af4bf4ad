/*
 * Issues HTTP GET requests through OkHttp, turning a url and an ordered parameter map into query
 * parameters. requestAsync enqueues the call and hands every outcome to HttpCallback through
 * MainThread.post, while requestSync blocks and returns the body or null. Both build a fresh
 * OkHttpClient for each call.
 */
package app.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.thread.MainThread;
import callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpUtils {
    /**
     * Keys and values are cast to String, so other types throw ClassCastException; parameters are
     * appended in the map's iteration order, and an unparseable url makes HttpUrl.parse return
     * null, so newBuilder throws.
     */
    @NonNull
    private static Request buildRequest(String url, @Nullable LinkedHashMap params) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null && params.size() > 0) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                System.out.println("key:" + ((String) entry.getKey()) + "   value:" + ((String) entry.getValue()));
                urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }
        builder.url(urlBuilder.build());
        return builder.build();
    }

    public static void requestAsync(String url, @Nullable LinkedHashMap params, HttpCallback callback) {
        final OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(buildRequest(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                ex.toString();
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(new Exception(ex.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success means a 2xx code; the body is read here on OkHttp's thread, before
                // posting, because string() performs I/O and consumes the body.
                if (response.isSuccessful()) {
                    final String jsonStr = response.body().string();
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(jsonStr);
                        }
                    });
                } else {
                    // The code is copied before closing so the posted task can still report it,
                    // for example as HTTP 404.
                    final int code = response.code();
                    response.close();
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(new Exception("HTTP " + code));
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocks the calling thread; returns null both for a non-2xx response and for an IOException,
     * so callers cannot tell them apart.
     */
    public static String requestSync(String url, @Nullable LinkedHashMap params) {
        try {
            Response response = new OkHttpClient().newCall(buildRequest(url, params)).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
