/*
 * Runs an OpenGL ES 2 render loop on whichever thread calls run(), drawing into a window surface
 * made from the given SurfaceTexture. run() sets up the EGL display, config, surface and context
 * and makes them current, and it skips the loop if that fails. Otherwise the subclass gets onInit
 * once, renderFrame repeatedly while the running flag stays set, and releaseResources once, all
 * with the context current. After that EGL is torn down.
 */
package render.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class GlRenderThread implements Runnable {
    /**
     * Volatile so that a clear made by release() on another thread is seen by the loop. initEgl
     * also clears it when surface creation or make-current fails.
     */
    private volatile boolean m_bRunning;
    private EGL10 egl;
    private EGLSurface eglSurface;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;

    /**
     * Volatile because setViewport writes these from other threads while renderFrame reads them on
     * the render thread.
     */
    protected volatile int viewX, viewY;
    protected volatile int viewWidth, viewHeight;
    protected final SurfaceTexture surfaceTexture;

    public GlRenderThread(SurfaceTexture surfaceTexture,  int width, int height) {
        this.surfaceTexture = surfaceTexture;
        this.viewWidth = width;
        this.viewHeight = height;
        this.m_bRunning = true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        m_bRunning = false;
    }

    /**
     * Called by the owner to stop rendering: the running thread holds this object, so finalize
     * does not run while the loop does. The loop ends after its current frame.
     */
    public void release() {
        m_bRunning = false;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void run() {
        initEgl();
        if (!m_bRunning) {
            destroyEgl();
            return;
        }
        onInit();
        while (m_bRunning) {
            // Buffers are swapped only when the subclass reports that it drew. A false return
            // leaves the displayed frame unchanged, and the loop checks again at once.
            if (renderFrame()) egl.eglSwapBuffers(eglDisplay, eglSurface);
        }
        // Subclass resources are freed before destroyEgl, so the context is still current for
        // their GL delete calls.
        releaseResources();
        destroyEgl();
    }

    private void destroyEgl() {

        // 解除绑定
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

        // 释放surface
        egl.eglDestroySurface(eglDisplay, eglSurface);

        egl.eglDestroyContext(eglDisplay, eglContext);

        egl.eglTerminate(eglDisplay);

    }

    abstract protected void onInit();



    abstract protected boolean renderFrame();

    abstract protected void releaseResources();


    private void initEgl() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);


        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);

        // An IllegalArgumentException from chooseConfig is thrown outside the try block below, so
        // it leaves run() without clearing the flag or tearing down EGL.
        EGLConfig config = chooseConfig();

        eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, surfaceTexture, null);

        eglContext = createContext(egl, eglDisplay, config);


        try {

        // 获取eglSurface失败
        if ( eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // 绑定关联eglContext和eglSurface
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        } catch( Exception e) {
            e.printStackTrace();
            m_bRunning = false;
        }

    }

    private int[] configAttribs() {
        // Key/value pairs ended by EGL_NONE, asking for 8 bits per color channel and alpha, with
        // no depth or stencil buffer.
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE,4,
                EGL10.EGL_RED_SIZE,8,
                EGL10.EGL_GREEN_SIZE,8,
                EGL10.EGL_BLUE_SIZE,8,
                EGL10.EGL_ALPHA_SIZE,8,
                EGL10.EGL_DEPTH_SIZE,0,
                EGL10.EGL_STENCIL_SIZE,0,
                EGL10.EGL_NONE
        };
    }


    private EGLContext createContext(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // Requests a client version 2 context, which matches the GLES20 calls used for drawing.
        int[] attributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
        return egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
                attributes);
    }

    private EGLConfig chooseConfig() {
        int[] num_config = new int[1];
        EGLConfig[] configs = new EGLConfig[1];

        int [] attritubes = configAttribs();
        // Asks for at most one matching config. num_config receives how many matched, and null is
        // returned when none did.
        if (!egl.eglChooseConfig(eglDisplay, attritubes, configs, 1, num_config)) {
            throw new IllegalArgumentException("Failed to choose config:"+ GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (num_config[0]>0) {
            return configs[0];
        }

        return null;
    }

}
