package com.huaban.android.media.capture;

import java.io.File;

import kotlin.coroutines.Continuation;

/**
 * Takes input and output files, size, dimension and stall-timeout limits, and a continuation.
 */
public interface CaptureRunner {
    Object run(File input, File output, long targetBytes, int maxDimension, int stallTimeoutSeconds, Continuation<? super Boolean> continuation);
}
