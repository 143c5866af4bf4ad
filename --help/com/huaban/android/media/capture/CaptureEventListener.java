package com.huaban.android.media.capture;

/**
 * Called with the descriptor of each capture event it is registered for.
 */
public interface CaptureEventListener {
    void onEvent(WebMediaCaptureDescriptor descriptor);
}
