package app.gl

import android.opengl.EGLConfig

/**
 * Data class equality and hashCode compare the wrapped EGLConfig.
 */
data class EglConfigWrapper(val native: EGLConfig) {
    override fun toString(): String = "EglConfig(native=$native)"
}
