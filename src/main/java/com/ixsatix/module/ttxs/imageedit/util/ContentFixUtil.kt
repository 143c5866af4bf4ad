/*
 * Detects and patches protocol-relative URLs inside serialized content, and classifies content
 * versions. fixMaterialUrls and fixWorkUrls look for quoted values starting with // that contain
 * ".com". When one is found they report the id asynchronously and prefix every such value with
 * https:. The version helpers compare against fixed thresholds through ElementVersionUtils.
 */
package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.painter.core.model.ElementVersionUtils
import coroutine.ContinuationResumer
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

object ContentFixUtil {

    /**
     * The match runs lazily from a quote followed by // to the next quote. In
     * {"u":"//a.com/x.png"} it matches "//a.com/x.png", quotes included. The pattern is compiled
     * again on each call.
     */
    private fun urlMatcher(str: String): Matcher {
        // "//1111111"
        val pattern = Pattern.compile("\"//.*?\"")
        val matcher = pattern.matcher(str)
        return matcher
    }

    @JvmStatic
    fun fixMaterialUrls(str: String?, materialId: Long?): String? {
        // Null or empty input comes back unchanged.
        if(str.isNullOrEmpty()) {
            return str
        }

        if(hasInCompleteUrl(str, materialId, null)) {
            return addHttpsProtocol(str)
        }
        return str
    }

    @JvmStatic
    fun fixWorkUrls(str: String?, workId: Long?): String? {
        if(str.isNullOrEmpty()) {
            return str
        }

        if(hasInCompleteUrl(str, null, workId)) {
            return addHttpsProtocol(str)
        }
        return str
    }

    /**
     * The report runs in a launched coroutine, so the result does not wait for it. workId wins
     * when both ids are given, and with both null nothing is reported but true is still returned.
     */
    private fun hasInCompleteUrl(str: String, materialId: Long? = null, workId: Long? = null): Boolean {
        val hasUrl = hasComUrl(str)
        if(hasUrl) {
            ContinuationResumer.launch {
                if (workId != null) {
                    ImageMarkStatisticUtils.reportIncompleteWorkUrl(workId)
                } else if (materialId != null) {
                    ImageMarkStatisticUtils.reportIncompleteMaterialUrl(materialId)
                }
            }
        }
        return hasUrl

    }

    /**
     * An unparseable version counts as legacy. For example, "9.5.0" is legacy and "10.0.0" is not.
     */
    fun isLegacyVersion(version: String): Boolean {
        if(ElementVersionUtils.check(version).not()) {
            return true
        }
        if(ElementVersionUtils.compareTo(version,"10.0.0") >= 0) {
            // contentVersion >= 10.0.0 isNew
            return false
        }

        return true
    }

    /**
     * An unparseable version is not new. "9.0.1" is not new but "9.0.2" is, so a version like
     * "9.5.0" is new here and also legacy in isLegacyVersion.
     */
    fun isNewVersion(version: String): Boolean {
        if(ElementVersionUtils.check(version).not()) {
            return false
        }
        if(ElementVersionUtils.compareTo(version,"9.0.1") > 0) {
            // contentVersion > 9.0.1 isNew
            return true
        }

        return false
    }

    /**
     * Stops at the first match containing ".com" anywhere, so "//x.company/a" also counts.
     */
    fun hasComUrl(content: String): Boolean {
        val matcher = urlMatcher(content)
        while (matcher.find()) {
            val url = matcher.group()
            if (url.contains(".com")) {
                return true
            }
        }
        return false
    }

    /**
     * 是否是旧版本
     */
    fun isLegacyContent(s: String?): Boolean {

        // Null or empty content is treated as legacy without parsing. Text that is not a JSON
        // object makes the JSONObject constructor throw JSONException.
        if(s.isNullOrEmpty()) {
            return true
        }

        val jsonObject  = JSONObject(s)
        val version = jsonObject.optString("version")
        return isLegacyVersion(version)
    }

    fun addHttpsProtocol(content: String): String {

        var result = content
        val matcher = urlMatcher(content)
        // The set keeps each distinct URL once, and replace then rewrites every occurrence of it
        // in the text.
        val urls = HashSet<String>()
        while (matcher.find()) {
            val url = matcher.group()
            if(url.contains(".com")) {
                urls.add(url)
            }
        }

        urls.forEach { url ->
            val newUrl = "\"https:" + url.substring(1)
            result = result.replace(url, newUrl)
        }
        return result
    }
}
