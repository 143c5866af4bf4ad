package com.qq.e.o.net;

import com.qq.e.o.Config;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.net.message.AdLogRequest;
import com.qq.e.o.net.message.AdRequest;
import com.qq.e.o.net.model.CrashReportRequest;
import com.qq.e.o.net.model.DeviceInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the ad SDK's messages as JSON to the ad server (Config.SERVER_URL) off the main thread and
 * hands the answer to the callback, if any.
 */
public class AdRequestSender {

    public static void sendInitReq(DeviceInfo deviceInfo, HttpUtilsCallback callback) {
        post("/init", deviceInfo, callback);
    }

    public static <T> void sendAdReq(AdRequest request, Class<T> respType, HttpUtilsCallback callback) {
        post("/ad", request, callback);
    }

    public static <T> void sendAdLogReq(AdLogRequest request, Class<T> respType, HttpUtilsCallback callback) {
        post("/log", request, callback);
    }

    public static <T> void sendAdCrashReq(CrashReportRequest request, Class<T> respType, HttpUtilsCallback callback) {
        post("/crash", request, callback);
    }

    private static void post(final String path, final Object body, final HttpUtilsCallback callback) {
        RunUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(Config.SERVER_URL + path).openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(JsonUtil.toJSON(body).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; in != null && (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    if (callback == null) {
                        return;
                    }
                    if (code < 400) {
                        callback.onSuccess(code, buf.toString("UTF-8"));
                    } else {
                        callback.onFailed(code, new IllegalStateException("HTTP " + code));
                    }
                } catch (Exception e) {
                    ILog.e("request " + path + " failed: " + e);
                    if (callback != null) {
                        callback.onFailed(-1, e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
