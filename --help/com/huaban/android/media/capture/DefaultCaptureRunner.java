package com.huaban.android.media.capture;

import java.io.File;

import kotlin.coroutines.Continuation;

/**
 * Holds no state; use INSTANCE, since the constructor is private.
 */
public final class DefaultCaptureRunner implements CaptureRunner {
    public static final DefaultCaptureRunner INSTANCE = new DefaultCaptureRunner();

    @Override
    public Object run(File input, File output, long targetBytes, int maxDimension, int stallTimeoutSeconds, Continuation<? super Boolean> continuation) {
        // Bitrate is derived from targetBytes and the input's duration, so the output size tracks
        // the target.
        double durationSec = VideoCompressor.getDurationSeconds(input);
        double bitrate = VideoCompressor.getTargetBitrate(targetBytes, durationSec);
        return VideoCompressor.compressVideo(input, output, bitrate, maxDimension, stallTimeoutSeconds, continuation);
    }

    private DefaultCaptureRunner() {
    }
}
