package app.gl

import android.opengl.EGLContext

/**
 * native may be null, and toString then prints native=null.
 */
data class EglContextWrapper(val native: EGLContext?) {
    override fun toString(): String = "EglContext(native=$native)"
}
