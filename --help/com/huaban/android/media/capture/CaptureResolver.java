package com.huaban.android.media.capture;

/**
 * isValid checks a scheduled job, such as one returned by resolve.
 */
public interface CaptureResolver {
    WebMediaCaptureScheduledJob resolve(String taskId);
    boolean isValid(WebMediaCaptureScheduledJob job);
}
