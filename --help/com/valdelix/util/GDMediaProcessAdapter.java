package com.valdelix.util;

/**
 * Forwards process events to an optional inner listener. Each method does nothing while that
 * listener is null, which lets a subclass override one event and still call super.
 */
public class GDMediaProcessAdapter implements GDMediaProcessListener {

    private GDMediaProcessListener mCallback;

    public GDMediaProcessAdapter() {
    }

    public GDMediaProcessAdapter(GDMediaProcessListener callback) {
        mCallback = callback;
    }

    @Override
    public void onStart() {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    public void onProgress(int percent) {
        if (mCallback != null) {
            mCallback.onProgress(percent);
        }
    }

    @Override
    public void onCanceled() {
        if (mCallback != null) {
            mCallback.onCanceled();
        }
    }

    @Override
    public void onError(int errCode) {
        if (mCallback != null) {
            mCallback.onError(errCode);
        }
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }

    /**
     * Replaces the inner listener. null stops forwarding.
     */
    public void setInsideCallback(GDMediaProcessListener callback) {
        this.mCallback = callback;
    }
}
