package matting

import android.content.Context

/**
 * Whether the background-removal screen shows its guide by itself: until the user closes it once.
 */
object MattingPreferences {

    private const val NAME = "matting"
    private const val KEY_SHOW_GUIDE = "show_clear_grounding_guide"

    @JvmStatic
    fun shouldShowGuide(context: Context): Boolean =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_GUIDE, true)

    @JvmStatic
    fun setShowGuide(context: Context, show: Boolean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_GUIDE, show).apply()
    }
}
