package analytics

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager

/**
 * The editors' shared analytics state (one per process): what the current editing session reports
 * alongside its events.
 */
class AnalyticsReporter private constructor() {

    @Volatile
    private var imageSource: ImageSource? = null

    fun setImageSource(source: ImageSource?) {
        imageSource = source
    }

    /** The editor a session runs in, as its events name it. */
    @Volatile
    var editorName: String? = null

    /** The editor type every event reports (kept by WindSharedInfoManager). */
    var editorType: String?
        get() = WindSharedInfoManager.getInstance().editorType
        set(value) {
            WindSharedInfoManager.getInstance().editorType = value
        }

    @Volatile
    private var pageName: String? = null

    @Volatile
    private var popupName: String? = null

    @Volatile
    private var featureName: String? = null

    @Volatile
    private var moduleName: String? = null

    @Volatile
    private var referPage: String? = null

    /** Where the user came from, as the events report it. */
    fun getTrackSource(): String = WindSharedInfoManager.getInstance().source

    /** The context of the next pay page: the page, popup, feature and module that lead to it. */
    fun setPageName(name: String?) {
        pageName = name
    }

    fun getPageName(): String? = pageName

    fun setPopupName(name: String?) {
        popupName = name
    }

    fun setFeatureName(name: String?) {
        featureName = name
    }

    fun setModuleName(name: String?) {
        moduleName = name
    }

    /** The page an editor was opened from. */
    fun setReferPage(page: String?) {
        referPage = page
    }

    companion object {
        private val reporter = AnalyticsReporter()

        @JvmStatic
        fun getInstance(): AnalyticsReporter = reporter
    }
}
