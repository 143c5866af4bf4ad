package com.ixsatix.webcontainer.services.monitor

import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.GDUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.webcontainer.services.GDWebRenderGoneData
import com.ixsatix.webcontainer.view.GDWebView
import java.net.URLDecoder

abstract class BaseMonitorManager {

    /**
     * Bad percent escapes throw IllegalArgumentException. The raw url is then used, so lookup
     * still gets a key.
     */
    private fun safeDecodeUrl(url: String): String {
        return try {
            URLDecoder.decode(url, Charsets.UTF_8.name())
        } catch (e: IllegalArgumentException) {
            AppLogger.error("BaseMonitorManager", "safeDecodeUrl failed: ${e.message}")
            url
        }
    }

    /**
     * One id per decoded URL, so encoded and decoded forms share it. Null or empty gives "" and
     * stores nothing.
     */
    fun getAssociationId(origin: String?): String {
        if (origin.isNullOrEmpty()) {
            return ""
        }
        val decodingUrl = safeDecodeUrl(origin)
        if (associationIds[decodingUrl] == null) {
            associationIds[decodingUrl] = GDUtils.getUUID32()
        }
        return associationIds[decodingUrl] ?: ""
    }

    val associationIds = HashMap<String, String>()

    /**
     * Read once on first access and then cached. No lock is taken, so two threads reading it first
     * at the same time may both load it.
     */
    val offlineVersion by lazy(LazyThreadSafetyMode.NONE) {
        readLatestOfflineVersion()
    }

    companion object {

        private fun readLatestOfflineVersion(): String {
            return RustLibManager.webOfflinePackage.getLatestVersion()
        }

    }


    fun reportRenderGone(
        view: GDWebView?,
        data: GDWebRenderGoneData,
        didCrash: String
    ) {
        // A null view is reported as "0".
        val isX5Core = if (view != null && view.getIsX5Core()) {
            "1"
        } else {
            "0"
        }
        GDWebContainerWindLogUtils.webContainerRenderGone(
            data.originUrl, data.currentUrl,
            data.associationId, data.traceId,
            didCrash,
            isX5Core
        )
    }
}
