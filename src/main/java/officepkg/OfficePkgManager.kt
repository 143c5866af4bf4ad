package officepkg

import com.ixsatix.weboffline.GDWebOfflinePackageManager

/**
 * The legacy pages' offline module packages (poster, watermark, pgc-v2, user), served by the web
 * offline package index: a page's local path is the installed package file its address maps to.
 */
class OfficePkgManager private constructor() {

    /** The local path of the installed package page for [url], or null when no package serves it. */
    fun getLocalPath(url: String?): String? {
        val state = GDWebOfflinePackageManager.ensureReadyForUrl(url ?: return null)
        OfficePkgStatus.getInstance().isReady = state.ready
        return state.localPath
    }

    /** The address to open for [url] of [packageName]: its installed package file, else the address itself. */
    fun getOfflinePage(packageName: String?, url: String?): String? =
        getLocalPath(url)?.let { "file://$it" } ?: url

    /** Whether the package's last looked-up page was served from the installed package. */
    fun isLatestPackage(packageName: String?): Boolean = OfficePkgStatus.getInstance().isReady

    /** A page of [module] closed; the package index keeps no per-page hold, so nothing is freed. */
    fun release(module: String) = Unit

    companion object {
        private val instance = OfficePkgManager()

        @JvmStatic
        fun getInstance(): OfficePkgManager = instance
    }
}
