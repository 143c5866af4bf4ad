/*
 * Builds each of two API clients on first use, one for the regular base URL and one for the org
 * base URL, and picks between them per call.
 */
package com.ixsatix.video.clip.edit.repository

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import io.reactivex.Observable as i_2
import kotlin.jvm.JvmStatic

object ApiSource : BaseApiManager() {
    private val apiLazy = lazy {
        request(HttpUrls.getBaseUrl(), VideoApi::class.java)
    }

    private val orgApiLazy = lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgVideoApi::class.java)
    }

    private val api
        get() = apiLazy.value

    private val orgApi
        get() = orgApiLazy.value

    @JvmStatic
    fun fetchApiString(): i_2<String> {
        // This call always goes to the org client and is wrapped in the inherited compose, whereas
        // getFilter returns its observable unwrapped.
        return compose(orgApi.fetchApiString())
    }

    /**
     * 获取滤镜详情
     * @param filterId 滤镜ID
     */
    fun getFilter(filterId: String, modelHash: Int, modelId: Int): i_2<String> {
        // isOrg() is inherited and checked on each call, so every request follows the current org
        // state.
        return if (isOrg()) {
            orgApi.getFilterDetailOrg(filterId, modelHash, modelId)
        } else {
            api.getFilterDetail(filterId, modelHash, modelId)
        }
    }
}
