package analytics

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import org.json.JSONArray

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

    /** Whether the session edits a batch of pictures at once, as the events report it (kept by WindSharedInfoManager). */
    fun isBatch(): Boolean = WindSharedInfoManager.getInstance().isBatch.toBoolean()

    /** The template the session's work was made from, as the events report it. */
    fun getSourceTemplateId(): String? = WindSharedInfoManager.getInstance().sourceTemplateId

    @Volatile
    private var pageId: String? = null

    /** The page the events report as current. */
    fun getPageId(): String? = pageId

    fun setPageId(id: String?) {
        pageId = id
    }

    /**
     * A popup shown over the editor, sent as the tracker's "popup_show" event (where it shows, its type and name, the
     * material ids of the work, its source, the work's risk level); the popup becomes the current page.
     */
    fun trackPopupShow(location: String?, popupType: String?, popupName: String?, materialIds: List<String>?, source: String?, riskLevel: String?) {
        pageId = popupName
        GdDataWrapper.newWrapper().eventName("popup_show").eventId(0)
            .fill("popup_location", location)
            .fill("popup_type", popupType)
            .fill("popup_name", popupName)
            .fill("material_ids", materialIds?.let { JSONArray(it) })
            .fill("source", source)
            .fill("risk_level", riskLevel)
            .result()
            .track()
    }

    companion object {
        private val reporter = AnalyticsReporter()

        @JvmStatic
        fun getInstance(): AnalyticsReporter = reporter
    }
}
