/*
 * Receives the list of purchased materials and joins their ids into one comma-separated string.
 * That string goes to the web view bridge and is saved in preferences under mTemBuyRecordList;
 * failures are ignored.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.common.model.Material
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge

import callback.ApiCallback
import prefs.Preferences2 as SpUtils

class BuyListCallback : ApiCallback<List<Material>>() {
    override fun onSuccess(list: List<Material>?) {
        // A null list stores nothing and keeps the previously saved record.
        list ?: return
        val stringBuilder = StringBuilder()
        val size = list.size
        var i = 0
        while (i < size) {
            stringBuilder.append(list[i].material_id)
            stringBuilder.append(",")
            i++
        }
        // An empty list leaves the builder empty, so nothing is pushed or saved. For ids 4 and 7
        // the builder holds "4,7," and "4,7" is stored.
        if (stringBuilder.length > 0) {
            // Drop the trailing comma
            val substring = stringBuilder.substring(0, stringBuilder.length - 1)
            ShadowManager.get(ShadowWebViewBridge::class.java).addTemBuyRecord(substring)
            SpUtils.putString(IxsatixApplication.getContext(), "mTemBuyRecordList", substring)
        }
    }

    override fun onFailure(apiException: ApiException?) {}
}
