package com.huaban.android.media.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * open runs a command and calls completed when it ends; setTimeout stops the session with that id.
 */
public interface CaptureSession {
    WebMediaCaptureFFmpegSession open(
        String command,
        Function0<Unit> completed
    );

    void setTimeout(long sessionId);
}
