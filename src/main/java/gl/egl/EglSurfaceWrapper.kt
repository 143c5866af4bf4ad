package gl.egl

import r7.EglCore
import app.gl.EglSurface

/**
 * eglSurface 渲染类
 */
abstract class EglSurfaceWrapper(
    eglCore: EglCore,
    eglSurface: EglSurface
) : EglSurfaceBase(eglCore, eglSurface) {

    /**
     * Swaps the buffers of this surface.
     */
    @Suppress("unused")
    fun swapBuffers(): Boolean {
        // Returns false when EGL fails to swap.
        return eglCore.swapBuffers(eglSurface)
    }
}
