package com.ixsatix.video.clip.edit.repository

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService

/** The video API on the API host. */
fun videoApi(): VideoApi = ApiSource.request(HttpUrls.getBaseUrl(), VideoApi::class.java)

/** The video API on the org API host. */
fun orgVideoApi(): OrgVideoApi = ApiSource.request(HttpUrls.getOrgBaseUrl(), OrgVideoApi::class.java)

fun cmsApi(): CmsApi = ApiSource.request(HttpUrls.getBaseUrl(), CmsApi::class.java)

fun orgCmsApi(): OrgCmsApi = ApiSource.request(HttpUrls.getOrgBaseUrl(), OrgCmsApi::class.java)

/** The material rights (risk) API on the API host. */
fun markApi(): ImageMarkApiService = ApiSource.request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java)

/** The material rights (risk) API on the org API host. */
fun orgMarkApi(): OrgImageMarkApiService = ApiSource.request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java)
