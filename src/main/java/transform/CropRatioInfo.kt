package transform

/**
 * The canvas size in px that the crop panel's fractions of the image stand for.
 */
class CropRatioInfo(val width: Float, val height: Float) {

    /** Canvas px across the whole image width: a crop width fraction times this is px. */
    val ratio: Float
        get() = width
}
