/*
 * Holds an EGL surface together with the EglCore that created it. Make-current, size queries,
 * presentation time and release all go through that core. Width and height are queried from EGL
 * while the cached values are negative.
 */
package gl.egl

import r7.EglCore
import app.gl.EglHelper
import app.gl.EglSurface

abstract class EglSurfaceBase(
    eglCore: EglCore,
    eglSurface: EglSurface
) {

    var eglCore: EglCore = eglCore
        private set

    var eglSurface: EglSurface = eglSurface
        private set

    private var cachedWidth = -1
    private var cachedHeight = -1

    /**
     * 查询 surface的宽
     */
    val width: Int
        get() {
            return if (cachedWidth < 0) eglCore.querySurface(
                eglSurface,
                EglHelper.widthAttrib()
            ) else cachedWidth
        }

    val height: Int
        get() {
            return if (cachedHeight < 0) eglCore.querySurface(
                eglSurface,
                EglHelper.heightAttrib()
            ) else cachedHeight
        }

    fun isCurrent() = eglCore.isCurrent(eglSurface)

    /**
     * 使Surface成为此线程的当前EGL上下文对应的绘制表面
     */
    fun makeCurrent() {
        eglCore.makeCurrent(eglSurface)
    }

    /**
     * After release the object holds the no-surface value, so later calls pass that to the core
     * instead of the freed surface.
     */
    open fun release() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = EglHelper.noSurface()
        cachedWidth = -1
        cachedHeight = -1
    }

    /**
     * Sets the presentation time stamp.
     */
    fun setPresentationTime(nsecs: Long) {
        eglCore.setPresentationTime(eglSurface, nsecs)
    }
}
