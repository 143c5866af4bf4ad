package com.ixsatix.foundations.framework.gesture

import android.content.Context
import android.view.MotionEvent

/** 缩放，平移，旋转手势帮助类
 *  业务层需要设置 @UseGestureMode 的功能，来使用特定的手势功能
 * */
class ScaleRotateGestureHelper @JvmOverloads constructor(
        /** 画布实际工具类，代表view视图（也可以是自定义view集合） */
        val canvasViewProvider: CanvasViewProvider,
        /** 画布App需要支持的功能类型，参考 [UseGestureMode] */
        @UseGestureMode val gestureMode: Int,
        /** 外界是否强调使用之前处理过的加速度方案，如果true，不需要考虑最新的动画方案 */
        private val isXLangStayTheSameRule: Boolean = false,
        /** 调用方法设置最大缩放倍数,1.5代表无法缩放大于1.5倍数 */
        val maxScaleProportion:Float = 1.5F,
        /** 调用方法设置最小缩放倍数,1代表无法缩放小于原图1倍数 */
        val minScaleProportion:Float = 1F
) {

    /**
     * Source retention keeps this annotation out of the compiled classes, so it only guides IDE
     * and lint checks on gestureMode and cannot be read at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class UseGestureMode

    private var scaleDetector: GDScaleGestureDetector? = null
    private var rotateDetector: RotateGestureDetector? = null
    private var scaleEnabled = true
    private var rotateEnabled = true

    /** Pinch and two-finger rotation over the touch events handed to onTouchEvent. */
    constructor(
        context: Context,
        scaleListener: GDScaleGestureDetector.OnScaleGestureListener,
        rotateListener: RotateGestureDetector.OnRotateGestureListener
    ) : this(object : CanvasViewProvider {}, 0) {
        scaleDetector = GDScaleGestureDetector(context, scaleListener)
        rotateDetector = RotateGestureDetector(rotateListener)
    }

    fun setQuickScaleEnabled(enabled: Boolean) {
        scaleDetector?.setQuickScaleEnabled(enabled)
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setRotateEnabled(enabled: Boolean) {
        rotateEnabled = enabled
    }

    fun isScaleInProgress(): Boolean = scaleDetector?.isInProgress == true

    fun onTouchEvent(event: MotionEvent): Boolean {
        val scaled = scaleEnabled && scaleDetector?.onTouchEvent(event) == true
        val rotated = rotateEnabled && rotateDetector?.onTouchEvent(event) == true
        return scaled || rotated
    }
}
