/*
 * Posts a recent-open record for a content id, wrapping userType in a RecentOpenBody, but only
 * when isOrg() holds and the user is not an org guest. The service is built lazily on the first
 * upload, and IOExceptions are printed rather than rethrown.
 */
package com.ixsatix.module.ttxs.imageedit.recentopen

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.common.coroutine.launchGlobalDefault
import java.io.IOException

object OrgRecentOpenApiManager : BaseApiManager() {
    private val orgApiService by lazy {
        request(
            HttpUrls.getBaseUrl(),
            OrgRecentOpenApiService::class.java
        )
    }

    fun upload(contentId: Long, userType: Int) {
        val isGuest = ShadowManager.getUserBridge().isOrgGuest()
        if (isOrg() && !isGuest) {
            launchGlobalDefault {
                try {
                    // The call runs inside the global coroutine, so upload returns at once, and
                    // the response is never read.
                    orgApiService.postRecentOpen(contentId, RecentOpenBody(userType)).execute()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
