// Stand-in for the illusion renderer SDK: a picture source of a layer. Without the renderer, frame
// sources are plain handles that keep what was set on them.
package com.ixsatix.illusion.source;

import android.graphics.Bitmap;

import com.ixsatix.illusion.XXXLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GDXSource {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, Object> FRAMES = new ConcurrentHashMap<>();

    protected long mNativePtr;
    protected String mErrorMsg = "GDXSource";
    protected boolean mIsCreateFromJava;

    /**
     * A source the engine made (a track's source); this object does not own it.
     */
    public GDXSource(long nativePtr) {
        mNativePtr = nativePtr;
        mIsCreateFromJava = false;
    }

    /**
     * A source made here; the subclass says how.
     */
    public GDXSource() {
        mNativePtr = createSource();
        mIsCreateFromJava = true;
    }

    protected long createSource() {
        return -1;
    }

    protected synchronized boolean check() {
        if (mNativePtr <= 0) {
            XXXLog.e("[GDXSource|check] deleted. " + mErrorMsg);
        }
        return mNativePtr > 0;
    }

    public long getNativeHandle() {
        return mNativePtr;
    }

    public synchronized void delete() {
    }

    protected long nativeCreateFrameSource() {
        return NEXT_HANDLE.getAndIncrement();
    }

    protected void nativeDeleteFrameSource(long ptr) {
        FRAMES.remove(ptr);
    }

    protected void nativeFrameSetBitmap(long ptr, Bitmap bitmap) {
        FRAMES.put(ptr, bitmap);
    }

    protected void nativeFrameSetPath(long ptr, String path) {
        FRAMES.put(ptr, path);
    }
}
