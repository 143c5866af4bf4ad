package config

import com.ixsatix.foundations.framework.http.HttpUrls

/** The addresses of the legacy web modules (pgc-v2, poster, ...): each under the site of the current environment. */
class UrlConfig private constructor() {

    /** The base address of [module]'s pages, ending in a slash. */
    fun getUrl(module: String): String = HttpUrls.getOrgBaseUrl().trimEnd('/') + "/" + module + "/"

    companion object {
        private val instance = UrlConfig()

        @JvmStatic
        fun getInstance(): UrlConfig = instance
    }
}
