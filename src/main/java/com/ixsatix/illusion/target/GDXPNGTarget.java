/*
 * Owns a native PNG render target that the constructor creates and that delete or finalization
 * frees. Each setter forwards its values to native code only while the handle is positive, and
 * output paths go through XImageUtil.checkAndMakeDirs first. Deleting the target the engine
 * currently uses stops the engine and clears its target before the native free.
 */
package com.ixsatix.illusion.target;

import com.ixsatix.illusion.GDXImage;
import com.ixsatix.illusion.XImageUtil;
import com.ixsatix.illusion.XXXLog;

public class GDXPNGTarget implements GDXRenderTarget {

    /**
     * -1 marks no handle; check() treats any value at or below zero as deleted.
     */
    private long mTargetPtr = -1;

    public GDXPNGTarget() {
        mTargetPtr = nativeCreatePNGTarget();
    }

    private synchronized boolean check() {
        if (mTargetPtr <= 0) {
            XXXLog.e("[GDXPNGTarget|check] deleted.");
        }
        return mTargetPtr > 0;
    }

    @Override
    public synchronized void delete() {
        if (check()) {
            // Stop and detach first so the engine is not left holding a pointer that is freed on
            // the next line.
            if (GDXImage.isCurrentTarget(mTargetPtr)) {
                XXXLog.w("[Illusion][GDXPNGTarget|delete] will effect engine.");
                GDXImage.stop();
                GDXImage.setTarget(null);
            }
            nativeDeletePNGTarget(mTargetPtr);
            // Cleared so a second delete or finalize finds no handle and frees nothing twice.
            mTargetPtr = -1;
        }
    }

    public void setOutputDirectory(String outputDir) {
        if (!check()) {
            return;
        }

        // a placeholder file path makes sure the directory itself gets created
        XImageUtil.checkAndMakeDirs(outputDir + "/" + "111.txt");
        nativeSetPNGOutputDirectory(mTargetPtr, outputDir);
    }

    public void setOutputFile(String path, long durationMs) {
        if (!check()) {
            return;
        }

        XImageUtil.checkAndMakeDirs(path);
        nativeSetPNGOutputFile(mTargetPtr, path, durationMs);
    }

    public void setOutputFile(String path) {
        // -1 is passed as the duration when none is given.
        setOutputFile(path, -1);
    }

    public void setSize(int width, int height) {
        if (!check()) {
            return;
        }
        nativeSetPNGTargetSize(mTargetPtr, width, height);
    }


    @Override
    public long getNativePtr() {
        // Returns -1 once the target has been deleted.
        return mTargetPtr;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // If the target was already deleted, check() logs an error here but nothing is freed
            // again.
            delete();
        } finally {
            super.finalize();
        }
    }

    private native long nativeCreatePNGTarget();

    private native void nativeDeletePNGTarget(long ptr);

    private native void nativeSetPNGOutputFile(long ptr, String path, long durationMs);

    private native void nativeSetPNGOutputDirectory(long ptr, String dir);

    private native void nativeSetPNGTargetSize(long ptr, int width, int height);

}
