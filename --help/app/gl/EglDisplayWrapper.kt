package app.gl

import android.opengl.EGLDisplay

/**
 * native may be null, and toString then prints native=null.
 */
data class EglDisplayWrapper(val native: EGLDisplay?) {
    override fun toString(): String = "EglDisplay(native=$native)"
}
