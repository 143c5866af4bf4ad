// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): runs FFmpeg commands. The codec engine can't be
// had, so each session ends at once with a failing return code (see FFmpegSession).
package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegKit {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ffmpeg-kit");
        thread.setDaemon(true);
        return thread;
    });

    static long nextSessionId() {
        return NEXT_ID.getAndIncrement();
    }

    public static FFmpegSession execute(String command) {
        return new FFmpegSession(nextSessionId(), command);
    }

    /**
     * The callback runs on a worker thread, as with the real kit.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = execute(command);
        if (completeCallback != null) {
            ASYNC.execute(() -> completeCallback.apply(session));
        }
        return session;
    }

    /**
     * Sessions end as soon as they start, so there is nothing left to stop.
     */
    public static void cancel(long sessionId) {
    }
}
