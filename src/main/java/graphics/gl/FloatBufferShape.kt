/*
 * Treats a float vertex source as a set of (x, y) points and computes their bounding rectangle.
 */
package graphics.gl

import android.graphics.RectF

/**
 * {@link FloatBufferSource}中存放的是二维的点（坐标）, 应使用本类。
 *
 */
internal abstract class FloatBufferShape : FloatBufferSource() {

    private val coordinateCount = 2

    override fun getComponentCount(): Int {
        return coordinateCount
    }

    fun computeBounds(
        rectF: RectF
    ) {
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        var index = 0
        // Reads from the current position to the limit, taking even indices as x and odd indices
        // as y. With no values, left stays Float.MAX_VALUE and right stays -Float.MAX_VALUE.
        while (getVertexBuffer().hasRemaining()) {
            val value = getVertexBuffer().get()
            if (index % 2 == 0) {
                minX = Math.min(minX, value)
                maxX = Math.max(maxX, value)
            } else {
                minY = Math.min(minY, value)
                maxY = Math.max(maxY, value)
            }
            index++
        }
        getVertexBuffer().rewind()

        // Top gets maxY. For the full-screen quad the result is left -1, top 1, right 1, bottom
        // -1.
        rectF.set(minX, maxY, maxX, minY)
    }
}
