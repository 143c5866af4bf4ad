package transform

import android.graphics.Matrix
import android.graphics.RectF
import com.ixsatix.module.photo.crop.painter.CropInfoProvider
import com.ixsatix.module.photo.crop.painter.ImageTransformHelper
import kotlin.math.roundToInt

/**
 * One state of the canvas crop panel as PainterCropView holds it: the image's transform, the
 * ratio mode, the crop centre's offset from the image centre, the crop frame as fractions of the
 * upright image, and the canvas size those fractions stand for.
 */
class CropTransform(
    override val cropTransformMatrix: Matrix,
    val ratioMode: Int,
    val translationRatio: FloatArray,
    private val cropRect: RectF,
    private val unclampedRect: RectF,
    val ratioInfo: CropRatioInfo
) : CropInfoProvider {

    /** -1 when the transform mirrors the image (a negative determinant), else 1. */
    override val decomposeScaleX: Float
        get() {
            val v = FloatArray(9).also { cropTransformMatrix.getValues(it) }
            return if (v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y] < 0) -1f else 1f
        }

    /** The image's whole rotation, degrees. */
    val angle: Float
        get() = ImageTransformHelper.getRotation(cropTransformMatrix, decomposeScaleX)

    /** The rotation left after the quarter turns, -45..45: what the rotation ruler shows. */
    val rotateDegrees: Float
        get() = angle - 90f * (angle / 90f).roundToInt()

    override fun getCropRect(unclamped: Boolean): RectF = RectF(if (unclamped) unclampedRect else cropRect)

    /** The crop frame in canvas px. */
    fun getRect(unclamped: Boolean): RectF {
        val rect = getCropRect(unclamped)
        return RectF(rect.left * ratioInfo.width, rect.top * ratioInfo.height, rect.right * ratioInfo.width, rect.bottom * ratioInfo.height)
    }

    /** Width over height of the crop in canvas px. */
    fun getRatio(): Float {
        val rect = getRect(false)
        return rect.width() / rect.height()
    }
}
