package app.gl

import android.opengl.EGLSurface

/**
 * native may be null, and toString then prints native=null.
 */
data class EglSurfaceWrapper(val native: EGLSurface?) {
    override fun toString(): String = "EglSurface(native=$native)"
}
