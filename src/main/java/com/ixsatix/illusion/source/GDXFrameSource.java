/*
 * Wraps a native frame source that takes its image from either a bitmap or a file path.
 * createSource supplies the native handle, each setter first records a context string in mErrorMsg
 * and reaches native code only when check() passes, and delete frees the handle.
 */
package com.ixsatix.illusion.source;

import android.graphics.Bitmap;

public class GDXFrameSource extends GDXSource {

    private String mPath;

    public GDXFrameSource() {
        mErrorMsg = "GDXFrameSource";
    }

    @Override
    protected long createSource() {
        return nativeCreateFrameSource();
    }

    @Override
    public synchronized void delete() {
        if (check()) {
            super.delete();
            // Only handles flagged mIsCreateFromJava get the frame-source free here; for other
            // handles only super.delete runs.
            if (mIsCreateFromJava) {
                nativeDeleteFrameSource(mNativePtr);
            }
        }
        // Reset even when check fails, so later calls see no handle.
        mNativePtr = -1;
    }

    public void setBitmap(Bitmap bitmap) {

        mPath = "";
        mErrorMsg = "GDXFrameSource:setBitmap";

        if (!check() || bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }

        nativeFrameSetBitmap(mNativePtr, bitmap);
    }

    public void setPath(String path) {

        // Stored before the check, so mPath and the error text update even without a native
        // handle.
        mPath = path;
        mErrorMsg = "GDXFrameSource:" + mPath;

        if (!check()) {
            return;
        }

        nativeFrameSetPath(mNativePtr, path);
    }


}
