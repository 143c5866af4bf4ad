package com.huaban.android.view

import org.json.JSONObject
import java.net.URI

object MediaBindingHelper {
    fun matchesBinding(json: JSONObject?, binding: WebMediaSelectionBinding, currentPageUrl: String): Boolean {
        if (json == null) return false
        val retainedCandidateId = (json.opt("mediaCandidateId") as? String)?.takeIf { it.isNotBlank() }
        return json.optString("mediaFingerprint") == binding.mediaFingerprint &&
            json.optString("mediaTargetIdentity") == binding.mediaTargetIdentity &&
            retainedCandidateId == binding.mediaCandidateId &&
            (json.opt("generation") as? Number)?.toLong() == binding.generation &&
            json.optString("pageUrl") == binding.pageUrl &&
            normalizeOrigin(currentPageUrl) == binding.pageUrl
    }

    fun parseBinding(item: JSONObject, expectedSelectionProof: String): WebMediaSelectionBinding? {
        val mediaFingerprint = item.optString("mediaFingerprint").takeIf { it.isNotBlank() && it.length <= 256 } ?: return null
        val mediaTargetIdentity = item.optString("mediaTargetIdentity").takeIf { it.isNotBlank() && it.length <= 2048 } ?: return null
        val generation = (item.opt("generation") as? Number)?.toLong()?.takeIf { it >= 0 } ?: return null
        // only an already normalized page URL is accepted
        val pageUrl = item.optString("pageUrl").takeIf { normalizeOrigin(it) == it } ?: return null
        val mediaCandidateId = (item.opt("mediaCandidateId") as? String)?.takeIf { it.isNotBlank() }
        if (mediaCandidateId != null && mediaCandidateId.length > 128) return null
        return if (item.optString("selectionProof") == expectedSelectionProof) {
            WebMediaSelectionBinding(
                mediaFingerprint = mediaFingerprint,
                mediaTargetIdentity = mediaTargetIdentity,
                mediaCandidateId = mediaCandidateId,
                generation = generation,
                pageUrl = pageUrl,
            )
        } else {
            null
        }
    }

    fun normalizeOrigin(value: String): String? = try {
        val uri = URI(value)
        require(!uri.isOpaque && uri.scheme?.lowercase() in setOf("http", "https")) { "Failed requirement." }
        require(uri.host != null && uri.userInfo == null)
        URI(uri.scheme, null, uri.host, uri.port, uri.path.ifEmpty { "/" }, null, null).toString()
    } catch (_: Throwable) {
        null
    }
}
