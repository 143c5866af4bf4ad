package com.valdelix.player.listener;

/**
 * Forwards each player event to an optional inner callback. Every method does nothing while that
 * callback is null, so a subclass can override only the events it needs and still call super.
 */
public class GDPlayerEventAdapter implements GDPlayerEventCallback {
    private GDPlayerEventCallback mCallback;

    public GDPlayerEventAdapter() {
    }

    public GDPlayerEventAdapter(GDPlayerEventCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns the current inner callback, which is null after the no-argument constructor.
     */
    public GDPlayerEventCallback getInsideCallback() {
        return mCallback;
    }

    @Override
    public void onComplete() {
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    @Override
    public void onPlaying() {
        if (mCallback != null) {
            mCallback.onPlaying();
        }
    }

    @Override
    public void onPrepared() {
        if (mCallback != null) {
            mCallback.onPrepared();
        }
    }

    @Override
    public void onPreparing() {
        if (mCallback != null) {
            mCallback.onPreparing();
        }
    }

    @Override
    public void onPaused() {
        if (mCallback != null) {
            mCallback.onPaused();
        }
    }

    @Override
    public void onStopping() {
        if (mCallback != null) {
            mCallback.onStopping();
        }
    }

    @Override
    public void onStopped() {
        if (mCallback != null) {
            mCallback.onStopped();
        }
    }

    @Override
    public void onError(int error) {
        if (mCallback != null) {
            mCallback.onError(error);
        }
    }

    @Override
    public void onProgressChanged(long progressMS, long duration, boolean byUser) {
        if (mCallback != null) {
            mCallback.onProgressChanged(progressMS, duration, byUser);
        }
    }
    /**
     * Duration changes are not passed on to the inner callback.
     */
    @Override
    public void onDurationChanged(long duration) {
    }

    @Override
    public void onSaveBegin() {
        if (mCallback != null) {
            mCallback.onSaveBegin();
        }
    }

    @Override
    public void onSaveCanceled() {
        if (mCallback != null) {
            mCallback.onSaveCanceled();
        }
    }

    @Override
    public void onSaveEnd() {
        if (mCallback != null) {
            mCallback.onSaveEnd();
        }
    }

    /**
     * Replaces the inner callback. Passing null stops all forwarding from here on.
     */
    public void setInsideCallback(GDPlayerEventCallback mCallback) {
        this.mCallback = mCallback;
    }
}
