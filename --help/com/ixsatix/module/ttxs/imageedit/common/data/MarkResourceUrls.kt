package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.foundations.framework.http.HttpUrls

/**
 * Where a mark resource's files sit on the server: a relative path of a resource record is read
 * against its resource's folder.
 */
object MarkResourceUrls {

    @JvmStatic
    fun getResourceUrlPrefix(resourceId: String?): String {
        return HttpUrls.getBaseUrl().trimEnd('/') + "/resources/" + (resourceId ?: "") + "/"
    }
}
