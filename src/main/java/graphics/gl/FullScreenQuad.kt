/*
 * Holds a fixed quad that spans clip space from -1 to 1 and draws it with one glDrawArrays call.
 */
package graphics.gl

import android.opengl.GLES20
import app.gl.GlPrimitive
import gldebug.GlTrace
import glbuffer.BufferAllocator
import java.nio.FloatBuffer

internal open class FullScreenQuad : FloatBufferShape() {

    private companion object {

        /**
         * The corners run bottom-left, bottom-right, top-left, top-right, which a triangle strip
         * turns into two triangles covering the square.
         */
        private val QUAD_VERTICES = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )
    }

    private var vertexBuffer: FloatBuffer

    init {
        vertexBuffer = BufferAllocator.allocateFloatBuffer(QUAD_VERTICES.size).apply {
            put(QUAD_VERTICES)
            // clear() resets the position to 0 and the limit to capacity without erasing data, so
            // reads start at the first vertex.
            clear()
        }
    }

    public override fun draw() {
        GlTrace.trace("glDrawArrays start")
        GLES20.glDrawArrays(
            GlPrimitive.getDrawMode(), 0,
            vertexCount
        )
        GlTrace.trace("glDrawArrays end")
    }

    override fun getVertexBuffer(): FloatBuffer {
        return vertexBuffer
    }

}
