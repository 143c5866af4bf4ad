package template

import android.app.Activity
import app.common.log.AppLogger
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType

/**
 * Opens the page a legacy template page names (openWebTemplatePage): the image save page, an app
 * link through the app's router, a web address in the web container.
 */
class TemplateRouter {

    fun isImageSavePage(page: String?): Boolean = page == IMAGE_SAVE_PAGE

    /** An app link (a scheme other than http) goes to the app's router. */
    fun routeToNative(page: String?, activity: Activity): Boolean {
        if (page.isNullOrEmpty() || !page.contains("://") || page.startsWith("http")) return false
        ShadowManager.getPlatformBridge().parseForUrl(activity, page, null)
        return true
    }

    fun routeToWeb(page: String?, activity: Activity): Boolean {
        if (page.isNullOrEmpty() || !page.startsWith("http")) return false
        ShadowManager.getWebContainerBridge().openUrl(page, false, GDWebContainerBlankStrategyType.Default)
        return true
    }

    fun routeFallback(page: String?, activity: Activity) {
        AppLogger.w(TAG, "no page for $page")
    }

    companion object {
        private const val TAG = "TemplateRouter"
        const val IMAGE_SAVE_PAGE = "imageSave"
    }
}
