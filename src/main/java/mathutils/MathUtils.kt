package mathutils

/** Number helpers of the download dialogs. */
object MathUtils {

    /** A percentage value as the whole percent shown, e.g. 42.7f gives 42. */
    @JvmStatic
    fun toPercent(value: Float): Int = value.toInt().coerceIn(0, 100)
}
