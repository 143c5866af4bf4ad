/*
 * Loads one work by id from either of two backends, then rewrites the URLs inside its content
 * using that id before subscribers receive it.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload.service

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.module.ttxs.imageedit.util.ContentFixUtil
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import io.reactivex.Observable

object WorksApiManager : BaseApiManager() {

    private val personalWorksApi: PersonalWorksApi = request(
        HttpUrls.getBaseUrl(),
        PersonalWorksApi::class.java
    )

    private val orgWorksApi: UploadService = request(
        HttpUrls.getOrgBaseUrl(),
        UploadService::class.java
    )

    @JvmStatic
    fun getWorks(workId: Long): Observable<WorksModel> {
        // isOrg() is read on every call rather than cached, so the backend used can differ from
        // one call to the next while both clients stay built.
        val api: Observable<WorksModel> = if (isOrg()) {
            compose(orgWorksApi.getWorks(workId))
        } else {
            compose(personalWorksApi.getWorks(workId))
        }
        // Map the response: fix up the work's content
        return api.map {
            it.content = ContentFixUtil.fixWorkUrls(it.content, workId);
            it
        }
    }
}
