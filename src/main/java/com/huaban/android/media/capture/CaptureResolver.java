package com.huaban.android.media.capture;

/**
 * isValid checks a ResolvedUrl, such as one returned by resolve.
 */
public interface CaptureResolver {
    ResolvedUrl resolve(String url);
    boolean isValid(ResolvedUrl resolved);
}
