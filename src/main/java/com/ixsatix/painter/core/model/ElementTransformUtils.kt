package com.ixsatix.painter.core.model

import android.graphics.Matrix
import com.ixsatix.foundations.sdk.core.MatrixOffsetUtils
import kotlin.jvm.JvmStatic

object ElementTransformUtils {

    /**
     * 重新叠加一个上次的变换矩阵一个新的变换之后生成的新变换矩阵
     * 表面的作用是在旧矩阵的基础上进行重新的缩放、旋转、位移，
     * 而还求取中心点的作用是防止由于bounds变化影响scale rotation的中心点
     * 同时支持上层做叠加变换的功能
     * @param scaleX 最新的x轴缩放量，原有缩放正比叠加
     * @param scaleY 最新的y轴缩放量，原有缩放正比叠加
     * @param rotate 最新的旋转角度，原有角度叠加
     * @param dx 最新的x轴位移量，原有偏移量叠加
     * @param dy 最新的y轴位移量，原有偏移量叠加
     * @param oldElementMatrix 上一次变更前的Matrix对象
     */
    @JvmStatic
    fun postNewMatrix(
        scaleX: Float,
        scaleY: Float,
        rotate: Float,
        dx: Float,
        dy: Float,
        oldElementMatrix: Matrix?,
    ): Matrix {
        // Works on a copy, so the caller's matrix is not changed. A null old matrix starts from
        // identity.
        val elementMatrix = Matrix(oldElementMatrix)
        ElementTransform().apply {
            setMatrix(elementMatrix)
        }

        // The offset point is moved to the origin, scaled and rotated there, then moved back and
        // shifted by (dx, dy). This keeps it fixed under scale and rotation. Example: offset (100,
        // 50), scale 2, rotate 0, dx 10 puts that point at (110, 50).
        val offsetPosX = MatrixOffsetUtils.getOffsetX(elementMatrix)
        val offsetPosY = MatrixOffsetUtils.getOffsetY(elementMatrix)
        elementMatrix.postTranslate(-offsetPosX, -offsetPosY)
        // Scale is applied before rotation. Swapping the two changes the result when scaleX
        // differs from scaleY.
        elementMatrix.postScale(scaleX, scaleY)
        elementMatrix.postRotate(rotate)
        elementMatrix.postTranslate(offsetPosX + dx, offsetPosY + dy)
        return elementMatrix
    }

    /**
     * 重新叠加一个上次的变换矩阵一个新的变换之后生成的新变换矩阵
     * 表面的作用是在旧矩阵的基础上进行重新的缩放、旋转、位移，
     * 而还求取中心点的作用是防止由于bounds变化影响scale rotation的中心点
     * 同时支持上层做叠加变换的功能
     * 调用的是 postNewTransform(scale, scale, rotate, dx, dy, elementTransform)
     * @param scale 最新的缩放量，原有缩放正比叠加
     * @param rotate 最新的旋转角度，原有角度叠加
     * @param dx 最新的x轴位移量，原有偏移量叠加
     * @param dy 最新的y轴位移量，原有偏移量叠加
     * @param elementTransform 上一次变更前的Transform对象
     */
    @JvmStatic
    fun postNewTransform(
        scale: Float,
        rotate: Float,
        dx: Float,
        dy: Float,
        elementTransform: ElementTransform,
    ): ElementTransform {
        // scale is used for both axes, so the element is scaled uniformly. Example: scale 2
        // doubles both widths and heights.
        return postNewTransform(scale, scale, rotate, dx, dy, elementTransform)
    }

    /**
     * 重新叠加一个上次的变换矩阵一个新的变换之后生成的新变换矩阵
     * 表面的作用是在旧矩阵的基础上进行重新的缩放、旋转、位移，
     * 而还求取中心点的作用是防止由于bounds变化影响scale rotation的中心点
     * 同时支持上层做叠加变换的功能
     * @param scaleX 最新的x轴缩放量，原有缩放正比叠加
     * @param scaleY 最新的y轴缩放量，原有缩放正比叠加
     * @param rotate 最新的旋转角度，原有角度叠加
     * @param dx 最新的x轴位移量，原有偏移量叠加
     * @param dy 最新的y轴位移量，原有偏移量叠加
     * @param elementTransform 上一次变更前的Transform对象
     */
    @JvmStatic
    fun postNewTransform(
        scaleX: Float,
        scaleY: Float,
        rotate: Float,
        dx: Float,
        dy: Float,
        elementTransform: ElementTransform,
    ): ElementTransform {
        // matrixCopy is built fresh, so elementTransform itself is never modified. A new transform
        // is returned.
        val elementMatrix = postNewMatrix(scaleX, scaleY, rotate, dx, dy, elementTransform.matrixCopy)
        return ElementTransform().apply { setMatrix(elementMatrix) }
    }
}
