/*
 * Creates an EGL display, an OpenGL ES 2 context and a window surface over the given
 * SurfaceTexture, then drives a subclass frame by frame. run initialises EGL, calls onStart once,
 * and then loops on drawFrame, swapping buffers only when a frame was drawn. When the loop ends it
 * calls onRelease and then tears EGL down. The volatile running flag controls the loop: the
 * constructor sets it, and it is cleared when init fails or finalize is called from another
 * thread. The viewport fields are volatile so that values written by setViewport on other threads
 * are visible to the drawing code.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Owns an EGL context on its own thread. A subclass starts that thread as the last step of its
 * constructor, so onStart sees the subclass fully built.
 */
public abstract class EglRenderThread implements Runnable {

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    /**
     * Set true at construction; cleared by a failed initEgl or by finalize; read on every pass of
     * the render loop.
     */
    private volatile boolean running = false;
    protected final SurfaceTexture surfaceTexture;
    /**
     * These hold the construction size until setViewport replaces them with a scaled size; offsets
     * start at zero.
     */
    protected volatile int videoWidth;
    protected volatile int videoHeight;
    protected volatile int offsetX;
    protected volatile int offsetY;

    public EglRenderThread(SurfaceTexture surfaceTexture, int videoWidth, int videoHeight) {
        this.surfaceTexture = surfaceTexture;
        Log.e("TAG","surfaceTexture obj="+surfaceTexture.toString());
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        running = true;
    }
    /**
     * Asks EGL for a single config matching getConfigAttributes. Throws when the EGL call itself
     * fails, and returns null when the call succeeds but nothing matches (num_config of 0).
     */
    private EGLConfig chooseConfig() {
        int[] num_config = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configAttributes = getConfigAttributes();

        if (!this.egl.eglChooseConfig(this.eglDisplay, configAttributes, configs, 1, num_config)) {
            throw new IllegalArgumentException("Failed to choose config:" + GLUtils.getEGLErrorString(this.egl.eglGetError()));
        } else if (num_config[0] > 0) {
            return configs[0];
        } else {
            return null;
        }
    }
    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // Requests client version 2, matching the ES 2 renderable bit in the config; the list must
        // end with EGL_NONE.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }
    /**
     * Unbinds the context before destroying it and the surface, then terminates the display; run
     * uses this on both the failed-init path and the normal exit path.
     */
    private void releaseEgl() {
        this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
        this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
        this.egl.eglTerminate(this.eglDisplay);
    }
    private int[] getConfigAttributes() {
        // Key/value pairs: 8 bits each for red, green, blue and alpha, no depth or stencil buffer,
        // ES 2 renderable, terminated by EGL_NONE.
        int[] attributes = {EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
        return attributes;
    }
    /**
     * EGL objects are bound to the calling thread, so init, drawing and release must all stay on
     * the render thread. Surface or make-current failures are logged, and run then skips onStart
     * and the loop.
     */
    private void initEgl() {
        this.egl = (EGL10) EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        this.egl.eglInitialize(this.eglDisplay, version);
        EGLConfig eglConfig = this.chooseConfig();
        this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, eglConfig, this.surfaceTexture, (int[]) null);
        this.eglContext = this.createContext(this.egl, this.eglDisplay, eglConfig);

        try {
            // Checked before make-current, because binding a missing surface cannot succeed; both
            // failures are caught below and only clear running.
            if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
                throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            }

            if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.running = false;
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.running = false;
    }

    public abstract SurfaceTexture getRenderSurface();

    /**
     * Stores the offset and size that subclasses use when drawing; callers on other threads see
     * the values through the volatile fields.
     */
    public synchronized void setViewport(int offsetX, int offsetY, int width, int height) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.videoWidth = width;
        this.videoHeight = height;
    }

    protected abstract void onRelease();

    protected abstract void onStart();

    /**
     * Returns true only when something was drawn, which is what triggers eglSwapBuffers.
     */
    protected abstract boolean drawFrame();

    @Override
    public void run() {
        // Everything from init to release runs on this one thread, because an EGL context is
        // current only on the thread that made it current.
        this.initEgl();
        if (!this.running) {
            this.releaseEgl();
            return;
        }
        this.onStart();

        while (this.running) {
            // Skipping the swap when nothing was drawn avoids presenting an unchanged or empty
            // buffer.
            if (this.drawFrame()) {
                this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
            }
        }

        // onRelease runs while the context is still current, so GL objects can be deleted before
        // releaseEgl destroys the context.
        this.onRelease();
        this.releaseEgl();
    }
}
