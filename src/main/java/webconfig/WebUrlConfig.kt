package webconfig

import android.net.Uri

/**
 * The screen flags a legacy page address asks for in its query, under the names of the page
 * screen's extras: show_title=1 (or true) for the title bar, show_share=1 (or true) for the share
 * button; absent flags are off.
 */
class WebUrlConfig(url: String?) {

    private val uri: Uri? = url?.let { Uri.parse(it) }

    fun isLightMode(): Boolean = flag("show_title")

    fun isSensorEnable(): Boolean = flag("show_share")

    private fun flag(name: String): Boolean {
        val value = if (uri?.isHierarchical == true) uri.getQueryParameter(name) else null
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
