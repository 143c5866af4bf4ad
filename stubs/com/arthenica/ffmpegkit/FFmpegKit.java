// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): runs FFmpeg commands (see FFmpegSession: only the
// stream-copy remux to MP4 runs here).
package com.arthenica.ffmpegkit;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegKit {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ffmpeg-kit");
        thread.setDaemon(true);
        return thread;
    });

    static long nextSessionId() {
        return NEXT_ID.getAndIncrement();
    }

    public static FFmpegSession execute(String command) {
        return executeWithArguments(StreamCopyRemux.shellWords(command).toArray(new String[0]));
    }

    /**
     * Each argument is passed as it is, with no quoting or splitting.
     */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(nextSessionId(), Arrays.asList(arguments));
        RUNNING.put(session.getSessionId(), session);
        try {
            session.run();
        } finally {
            RUNNING.remove(session.getSessionId());
        }
        return session;
    }

    /**
     * The run and then the callback go on a worker thread, as with the real kit.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(nextSessionId(), StreamCopyRemux.shellWords(command));
        RUNNING.put(session.getSessionId(), session);
        ASYNC.execute(() -> {
            try {
                session.run();
            } finally {
                RUNNING.remove(session.getSessionId());
            }
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        });
        return session;
    }

    /**
     * Stops the run at its next sample; it ends with FFmpeg's cancel code.
     */
    public static void cancel(long sessionId) {
        FFmpegSession session = RUNNING.get(sessionId);
        if (session != null) {
            session.cancel();
        }
    }
}
