/*
 * Stores a 2D affine transform as six floats and edits it by round-tripping through
 * android.graphics.Matrix. Each mutator rebuilds a Matrix with createTransformMatrix, applies one
 * Matrix call and writes the result back through matrixToTransform, so the fields are the only
 * state. Getters such as matrixCopy, rotationDegree and scaleX also rebuild the Matrix on every
 * call.
 */
package com.ixsatix.painter.core.model

import android.annotation.SuppressLint
import android.graphics.Matrix
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.painter.core.utils.MatrixUtil
import java.io.Serializable

/**
 * 封装对外的Matrix属性
 */
class ElementTransform() : Serializable, Cloneable {

    // 横向缩放
    var a = 1f

    // 横向倾斜（竖直不动，横向随比例叠加）
    var b = 0f

    // 竖向倾斜（横向不动，竖向随比例叠加）
    var c = 0f

    // 竖向缩放
    var d = 1f

    // x位移（px）
    var tx = 0f

    // y位移（px）
    var ty = 0f

    /**
     * Uses Android's row-major layout, so x' = a*x + c*y + tx and y' = b*x + d*y + ty, with the
     * last row fixed at 0, 0, 1.
     */
    private fun createTransformMatrix(): Matrix {
        return Matrix().apply {
            val value = FloatArray(9)
            value[0] = a
            value[4] = d
            value[1] = c
            value[3] = b
            value[2] = tx
            value[5] = ty
            value[6] = 0f
            value[7] = 0f
            value[8] = 1f
            setValues(value)
        }
    }

    /**
     * Derives signed axis scales from the determinant. When c or d is non-zero, sy is the length
     * of (c, d) and sx is det/sy, so a reflection shows as a negative sx. For example, a=-1, d=1
     * gives det=-1, sy=1 and sx=-1, while a 90 degree rotation (a=0, b=1, c=-1, d=0) gives
     * sx=sy=1.
     */
    private fun getScaleArr(): FloatArray {
        val A = a
        val D = d
        val B = b
        val C = c
        val detT = A * D - B * C

        val sx: Float
        val sy: Float

        if (C == 0f && D == 0f) {
            if (A == 0f && B == 0f) {
                // 说明A = D = B = C = 0，这样的矩阵是一个不规范的变换矩阵。
                // 该矩阵不进行任何有效变换（既不平移，也不缩放，更不旋转）
                // 对于这样的矩阵，sx，sy按理应该不存在，这里给个0
                sx = 0f
                sy = 0f
            } else {
                sx = (Math.sqrt((A * A + B * B).toDouble())).toFloat()
                sy = detT / sx
            }
        } else {
            sy = (Math.sqrt((C * C + D * D).toDouble())).toFloat()
            sx = detT / sy
        }

        return floatArrayOf(sx, sy)
    }

    /**
     * Only the six affine entries are read back. If FloatUtils.isInvalid flags any of the nine
     * values, it returns before assigning anything, so the previous transform stays intact.
     */
    private fun matrixToTransform(matrix: Matrix) {
        val values = FloatArray(9)
        matrix.getValues(values)
        for (value in values) {
            if (FloatUtils.isInvalid(value)) {
                return
            }
        }
        a = values[0]
        b = values[3]
        c = values[1]
        d = values[4]
        tx = values[2]
        ty = values[5]
    }

    /**
     * The rotation is about the origin, so tx and ty turn as well; for example, a rotationDegree
     * of 30 adds a further 330.
     */
    fun clearRotation() {
        val matrix = matrixCopy.apply {
            postRotate(360 - rotationDegree)
        }
        setMatrix(matrix)
    }

    val matrixCopy: Matrix
        get() {
            return createTransformMatrix()
        }

    val rotationDegree: Float
        get() {
            return MatrixUtil.rotation(matrixCopy)
        }

    fun getRotationRadians(): Float {
        return Math.toRadians(rotationDegree.toDouble()).toFloat()
    }

    fun getScale(): Float {
        return MatrixUtil.scale(matrixCopy)
    }

    val scaleX: Float
        get() {
            return getScaleArr()[0]
        }

    val scaleY: Float
        get() {
            return getScaleArr()[1]
        }

    /**
     * Works on a clone. Negating a and b mirrors the x axis, so a=-1, d=1 becomes a=1 with scaleX
     * 1. scaleY is then read from the updated values.
     */
    fun getUnFlippedTransform(): ElementTransform {
        return clone().apply {
            if (scaleX < 0) {
                // 1 & -1
                a = -a
                b = -b
            }
            if (scaleY < 0) {
                // -1 & 1
                c = -c
                d = -d
            }
        }
    }

    fun isFloatEquals(f1: Float, f2: Float): Boolean {
        return FloatUtils.isEqual(f1, f2, 0.001f)
    }


    fun isHorizontalFlipped(): Boolean {
        return scaleX < 0
    }

    fun isIdentify(): Boolean {
        return matrixCopy.isIdentity
    }

    fun isNaN(): Boolean {
        val matrix = matrixCopy
        val values = FloatArray(9)
        matrix.getValues(values)

        for (value in values) {
            if (value.isNaN()) {
                return true
            }
        }
        return false
    }

    fun isVerticalFlipped(): Boolean {
        return scaleY < 0
    }

    /**
     * Applies other after this transform, and a null other is ignored. For example, a translate of
     * (10, 0) followed by an other that scales by 2 gives a=d=2 and tx=20.
     */
    fun postConcat(other: ElementTransform?) {
        if (other == null) {
            return
        }
        val matrix = createTransformMatrix().apply { postConcat(other.matrixCopy) }
        matrixToTransform(matrix)
    }


    fun postRotate(degrees: Float) {
        postRotate(degrees, 0f, 0f)
    }


    /**
     * Scales about the origin, so the translation scales too: tx 10 with sx 2 becomes 20.
     */
    fun postScale(sx: Float, sy: Float) {
        postScale(sx, sy, 0f, 0f)
    }


    fun postTranslate(dx: Float, dy: Float) {
        if (FloatUtils.isInvalid(dx) || FloatUtils.isInvalid(dy)) {
            return
        }
        val matrix = createTransformMatrix().apply { postTranslate(dx, dy) }
        matrixToTransform(matrix)
    }


    fun reset() {
        matrixToTransform(Matrix())
    }

    /**
     * A null matrix resets to identity, and any perspective part of the matrix is dropped.
     */
    fun setMatrix(matrix: Matrix?) {
        val tempMatrix = if (matrix != null) Matrix(matrix) else Matrix()
        matrixToTransform(tempMatrix)
    }

    fun setRotate(degrees: Float) {
        setRotate(degrees, 0f, 0f)
    }

    fun setScale(sx: Float, sy: Float) {
        setScale(sx, sy, 0f, 0f)
    }

    /**
     * Matrix.setTranslate discards the current values and leaves a pure translation with a=d=1;
     * the other set methods also replace the transform rather than compose with it.
     */
    fun setTranslate(dx: Float, dy: Float) {
        if (FloatUtils.isInvalid(dx) || FloatUtils.isInvalid(dy)) {
            return
        }
        val matrix = createTransformMatrix().apply { setTranslate(dx, dy) }
        matrixToTransform(matrix)
    }

    /**
     * Without a Locale, String.format uses the default one, so the decimal separator can vary.
     */
    @SuppressLint("DefaultLocale")
    override fun toString(): String {
        return String.format(
            "(a = %1\$f, b = %2\$f, c = %3\$f, d = %4\$f, tx = %5\$f, ty = %6\$f)",
            a, b, c, d, tx, ty
        )
    }

    /**
     * Null is never equal, and each field is compared with the 0.001 tolerance of isFloatEquals.
     */
    fun valueEquals(transform: ElementTransform?): Boolean {
        return transform != null
                && isFloatEquals(transform.a, a)
                && isFloatEquals(transform.b, b)
                && isFloatEquals(transform.c, c)
                && isFloatEquals(transform.d, d)
                && isFloatEquals(transform.tx, tx)
                && isFloatEquals(transform.ty, ty)
    }

    /**
     * The fields are primitive floats, so the super.clone copy is independent; if cloning fails,
     * an identity transform is returned.
     */
    public override fun clone(): ElementTransform {
        var clone = ElementTransform()
        try {
            clone = super.clone() as ElementTransform
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return clone
    }

    fun postRotate(degrees: Float, px: Float, py: Float) {
        if (FloatUtils.isInvalid(degrees)) {
            return
        }
        val matrix = createTransformMatrix().apply { postRotate(degrees, px, py) }
        matrixToTransform(matrix)
    }

    /**
     * The pivot stays fixed: sx 2 about px 50 moves x=0 to x=-50.
     */
    fun postScale(sx: Float, sy: Float, px: Float, py: Float) {
        if (FloatUtils.isInvalid(sx) || FloatUtils.isInvalid(sy)) {
            return
        }
        val matrix = createTransformMatrix().apply { postScale(sx, sy, px, py) }
        matrixToTransform(matrix)
    }

    fun setRotate(degrees: Float, px: Float, py: Float) {
        if (FloatUtils.isInvalid(degrees)) {
            return
        }
        val matrix = createTransformMatrix().apply { setRotate(degrees, px, py) }
        matrixToTransform(matrix)
    }

    fun setScale(sx: Float, sy: Float, px: Float, py: Float) {
        if (FloatUtils.isInvalid(sx) || FloatUtils.isInvalid(sy)) {
            return
        }
        val matrix = createTransformMatrix().apply { setScale(sx, sy, px, py) }
        matrixToTransform(matrix)
    }


}
