package com.valdelix.util;

import android.graphics.Bitmap;

/**
 * All calls share the one native handle created in the constructor, and each call passes it along.
 */
public class GDFrameRetriever {
    private long mNativePtr;
    private String mVideoPath;

    public GDFrameRetriever(String videoPath) {
        mVideoPath = videoPath;
        mNativePtr = createRetriever();
    }

    private native void abort(long ptr);

    private native int close(long ptr);

    private native long createRetriever();

    private native int open(String videoPath, long ptr);

    private native Bitmap[] read(long[] timestampMs, long ptr);

    private native Bitmap[] readByRatio(long[] timestampMs, int ratio, long ptr);


    public void abort() {
        abort(mNativePtr);
    }

    public int close() {
        return close(mNativePtr);
    }

    public int open() {
        return open(mVideoPath, mNativePtr);
    }

    public Bitmap[] read(long[] timestampMs) {
        return read(timestampMs, mNativePtr);
    }

    /**
     * ratio is passed unchanged to the native readByRatio.
     */
    public Bitmap[] read(long[] timestampMs, int ratio) {
        return readByRatio(timestampMs, ratio, mNativePtr);
    }
}
