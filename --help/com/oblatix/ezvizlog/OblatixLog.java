package com.oblatix.ezvizlog;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events to the log server: INSTANT ones at once, BATCH ones together every timer interval.
 * With no log server set, or no answer, events are dropped.
 */
public final class OblatixLog {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final List<CommonEvent> BATCH = new ArrayList<>();
    private static volatile String logServer;
    private static long timerInterval = 60_000L;
    private static Handler timer;

    public static void setLogServer(String url) {
        logServer = url;
    }

    public static synchronized void setTimerInterval(long interval) {
        timerInterval = interval;
    }

    public static synchronized void log(CommonEvent event, LogType type) {
        if (type == LogType.INSTANT) {
            send(java.util.Collections.singletonList(event));
            return;
        }
        BATCH.add(event);
        if (timer == null) {
            timer = new Handler(Looper.getMainLooper());
            timer.postDelayed(OblatixLog::flush, timerInterval);
        }
    }

    private static synchronized void flush() {
        timer = null;
        send(new ArrayList<>(BATCH));
        BATCH.clear();
    }

    private static void send(final List<CommonEvent> events) {
        final String server = logServer;
        if (server == null || events.isEmpty()) {
            return;
        }
        SENDER.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(server).openConnection();
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(JsonUtils.toJson(events).getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
            } catch (Exception ignored) {
                // no log server here: the events are dropped
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
