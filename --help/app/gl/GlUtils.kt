package app.gl

import android.opengl.GLU
import android.opengl.Matrix

object GlUtils {
    @JvmStatic
    fun setIdentityMatrix(matrix: FloatArray) {
        // Writes from offset 0, so the array needs at least 16 elements.
        Matrix.setIdentityM(matrix, 0)
    }

    @JvmStatic
    fun copyMatrix(matrix: FloatArray): FloatArray {
        // Changes to the copy do not affect the input.
        return matrix.clone()
    }

    @JvmStatic
    fun glErrorString(value: Int): String {
        return GLU.gluErrorString(value)
    }

    @JvmStatic
    fun hexString(value: Int): String {
        return Integer.toHexString(value)
    }
}
