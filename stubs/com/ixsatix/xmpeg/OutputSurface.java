// Stand-in for the XMpeg native decoder's GL output surface: a SurfaceTexture-backed Surface that reports
// new frames; there is no GL renderer here, so drawing a frame into a texture fails.
package com.ixsatix.xmpeg;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Wraps a SurfaceTexture on texture name 0 whose frame callback wakes awaitNewImage, which returns
 * false on timeout or interrupt; drawImageTo always returns -1 in this stub.
 */
class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private final Object frameLock = new Object();
    private boolean frameAvailable;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    void createAtCurrent() {
        surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    boolean awaitNewImage(long timeoutMs) {
        synchronized (frameLock) {
            long end = System.currentTimeMillis() + timeoutMs;
            while (!frameAvailable) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            frameAvailable = false;
            return true;
        }
    }

    int drawImageTo(int texID, int width, int height) {
        return -1;
    }

    void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
