/*
 * Creates an EGL window surface from either a Surface or a SurfaceTexture. On release it frees the
 * EGL surface, and it also releases the Surface only when the caller passed ownership.
 */
package gl.egl

import android.graphics.SurfaceTexture
import android.view.Surface
import r7.EglCore

/**
 * EGL window surface.
 */
open class EglWindowSurface :
    EglSurfaceWrapper {
    private var surface: Surface? = null
    private var ownsSurface = false

    constructor(eglCore: EglCore, surface: Surface, ownsSurface: Boolean) : super(
        eglCore,
        eglCore.createWindowSurface(surface)
    ) {
        this.surface = surface
        this.ownsSurface = ownsSurface
    }

    /**
     * This path stores no Surface and leaves ownsSurface false, so release never frees the
     * texture.
     */
    constructor(eglCore: EglCore, surfaceTexture: SurfaceTexture) : super(
        eglCore,
        eglCore.createWindowSurface(surfaceTexture)
    )

    override fun release() {
        super.release()
        if (ownsSurface) {
            surface?.release()
            surface = null
        }
    }
}
