/*
 * Forwards link-sharing requests to the registered ShareObserver. shareLinkWithMap pulls five
 * values out of a map with non-null casts. It then passes them in the order shareType, title,
 * summary, url, imgUrl, wrapping the map-style callback so the error-only reply becomes a result
 * map.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils

/**
 * 分享
 *
 */
class GNBShareServiceImpl : ShareService {

    /**
     * 注册分享Service的Observer
     */
    override var observer: ShareObserver? = null
    /**
     * All five arguments are non-null here, so the map variant must find each key present with the
     * right type.
     */
    override fun shareLink(
        shareType: Number,
        title: String,
        summary: String,
        url: String,
        imgUrl: String,
        callback: (error: CallbackError?) -> Unit
    ) {
        observer?.shareProviderDidShareLink(shareType, title, summary, url, imgUrl, callback)
    }

    private class ShareLinkCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun shareLinkWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // Each cast is non-null, so a missing, null or wrongly typed value throws before the
        // observer is called. The local names differ from the keys: text holds "title", title
        // holds "summary" and icon holds "imgUrl".
        val shareType =  map["shareType"] as Number
        val text =  map["title"] as String
        val title =  map["summary"] as String
        val url =  map["url"] as String
        val icon =  map["imgUrl"] as String
        // Arguments go in the same order as in shareLink, so "title" fills the title slot and
        // "summary" fills the summary slot.
        observer?.shareProviderDidShareLink(shareType, text, title, url, icon, ShareLinkCallback(callback))
    }
}
