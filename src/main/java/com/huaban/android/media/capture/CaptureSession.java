package com.huaban.android.media.capture;

import time.Clock;

/**
 * open takes a task id and a clock; setTimeout takes its value as timeoutMs.
 */
public interface CaptureSession {
    WebMediaCaptureFFmpegSession open(
        String taskId,
        Clock clock
    );

    void setTimeout(long timeoutMs);
}
