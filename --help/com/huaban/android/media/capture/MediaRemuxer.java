package com.huaban.android.media.capture;

import java.util.List;

/**
 * Abstraction for remux operations.
 */
public interface MediaRemuxer {
    /**
     * Every call is keyed by taskId; remux and cancel may throw InterruptedException.
     */
    WebMediaCaptureRemuxResult remux(String taskId, List<String> args) throws InterruptedException;
    boolean isAvailable(String taskId);
    boolean cancel(String taskId) throws InterruptedException;
    void release(String taskId);
}
