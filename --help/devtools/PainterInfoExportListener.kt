package devtools

import com.ixsatix.foundations.framework.application.IxsatixApplication
import prefs.Preferences2

/**
 * The developer switch that has the web editor load a local debug package instead of the
 * installed one (read only in the debug environment); off unless a developer turned it on.
 */
class PainterInfoExportListener private constructor() {

    fun isDebugPackageEnabled(): Boolean =
        Preferences2.getBoolean(IxsatixApplication.getContext(), KEY_DEBUG_PACKAGE, false)

    companion object {
        private const val KEY_DEBUG_PACKAGE = "web_editor_debug_package"

        private val instance = PainterInfoExportListener()

        @JvmStatic
        fun getInstance(): PainterInfoExportListener = instance
    }
}
