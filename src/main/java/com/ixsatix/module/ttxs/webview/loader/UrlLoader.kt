/*
 * Loads a URL into a WebView by one of two paths, chosen by its prefix. Feedback-page URLs are
 * opened with a POST, whose form body is built in a main-thread coroutine from login state, device
 * properties, a stored guest nickname and a looked-up IP. Every other URL is rewritten by the
 * common module bridge and loaded with headers built for it. getNickname and getOutIp serve only
 * the POST path.
 */
package com.ixsatix.module.ttxs.webview.loader

import android.os.Build
import android.webkit.WebView

import com.ixsatix.foundations.sdk.core.NetworkUtils as ActivityUtils2
import com.ixsatix.foundations.sdk.core.BrandUtils as DeviceUtils
import com.ixsatix.foundations.sdk.http.HttpHelper
import storage.PathProvider as AppConfig
import com.ixsatix.shadowinterface.manager.ShadowManager

import coroutine.ContinuationResumer.launchOnMain
import coroutine.ContinuationResumer.withScope

import org.json.JSONObject
import java.net.URLEncoder

import app.bridge5.WebBridgeUtils
import okhttp3.Request

object UrlLoader {
    fun loadUrl(view: WebView?, url: String?) {
        // A null URL returns at once, and the view is left untouched.
        val loadUrl = url ?: return
        // Feedback pages receive user and device info as posted form data
        if (loadUrl.startsWith("https://support.qq.com/product")) launchOnMain {
            val deviceId = DeviceUtils.getDeviceId(view?.context)
            val loginInfo = ShadowManager.getUserBridge().getLoginInfo()

            // Logged-in users are identified by user ID and guests by device ID, and this same
            // value is later sent as openid.
            val newOpenId = if (ShadowManager.getUserBridge().isLogin() == true)
                "${ShadowManager.getUserBridge().getUserId()}" else deviceId

            val extraInfo = mutableMapOf<String, String>()
            if (ShadowManager.getUserBridge().isLogin() == true) {
                // For an organisation account, the company id is appended after a '#' and a label,
                // so user 42 in company 7 yields "42#<label>=7". When no membership title is
                // found, a fixed default label is used instead.
                extraInfo["用户ID"] = if (ShadowManager.getUserBridge().isOrg() == true) "$newOpenId#组织ID=${ShadowManager.getUserBridge().getOrgInfo()?.company?.id}" else newOpenId
                extraInfo["会员身份"] = if (ShadowManager.getUserBridge().isOrg() == true) ShadowManager.getUserBridge().getOrgInfo()
                    ?.product?.product_name ?: "" else ShadowManager.getUserBridge().getLoginInfo()
                    ?.vip_list?.firstOrNull()?.vip?.title ?: "免费版"
            } else {
                extraInfo["游客ID"] = deviceId
            }
            extraInfo["App版本号"] = if (AppConfig.getInstance().appVersion == null) "" else "${AppConfig.getInstance().appVersion}"
            extraInfo["操作系统"] = "Android"
            extraInfo["系统版本"] = if (AppConfig.getInstance().osVersion == null) "" else "${AppConfig.getInstance().osVersion}"
            extraInfo["设备厂商"] = if (Build.MANUFACTURER == null) "" else "${Build.MANUFACTURER}"
            extraInfo["型号"] = if (AppConfig.getInstance().deviceModel == null) "" else "${AppConfig.getInstance().deviceModel}"
            extraInfo["网络类型"] = ActivityUtils2.getNetworkType(view?.context) ?: ""
            // The caller does not wait for the lookup: the page is posted when it ends; any failure yields "".
            extraInfo["当前IP"] = getOutIp()
            extraInfo["设备ID"] = deviceId
            extraInfo["最近IP所在地"] = "待实现"

            val webMapOf = mutableMapOf<String, String>()
            webMapOf["nickname"] = getNickname()
            webMapOf["avatar"] = "${loginInfo?.avatar ?: "https://assets.example/favicon.ico"}"
            webMapOf["openid"] = newOpenId
            // Most entries become "key:value". The membership, OS and maker entries keep only the
            // bare value, and the model entry is prefixed with its label without a colon. Entries
            // are joined with ';' in insertion order, which mutableMapOf preserves.
            webMapOf["customInfo"] = extraInfo.map {
                when (it.key) {
                    "会员身份" -> it.value
                    "型号" -> "型号${it.value}"
                    "操作系统" -> it.value
                    "设备厂商" -> it.value
                    else -> "${it.key}:${it.value}"
                }
            }.joinToString(";")
            // With a null view the whole payload is still built, but nothing is loaded.
            if (view != null) {
                // Each value is URL-encoded as UTF-8, and the key=value pairs are joined with '&'.
                // Keys are not encoded, so they must stay plain ASCII names.
                val postBytes =
                    webMapOf.map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&").toByteArray(
                        Charsets.UTF_8
                    )
                view.postUrl(loadUrl, postBytes)
            }
        } else {
            view?.loadUrl(ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(loadUrl), WebBridgeUtils.buildHeaders(loadUrl))
        }
    }

    private fun getNickname(): String {
        if (ShadowManager.getUserBridge().isLogin() == true) {
            return ShadowManager.getUserBridge().getLoginInfo()?.nick ?: ""
        }
        // Guests read their nickname from the "suggest" key-value store. The first call creates a
        // name from a prefix plus the current time in milliseconds and stores it, so later calls
        // return the same name.
        val suggestStorage = ShadowManager.getGDKVStorageBridge().getInstance("suggest")
        val suggestNickname = suggestStorage.getString(
            "suggest_nickname_key"
        )
        return if (suggestNickname.isNullOrEmpty()) {
            val nickname = "游客${System.currentTimeMillis()}"
            suggestStorage.putString("suggest_nickname_key", nickname)
            nickname
        } else {
            suggestNickname
        }
    }

    private suspend fun getOutIp(): String {
        // The call is executed synchronously and its body is parsed as JSON, returning the localIp
        // field of the content object. A network error, a null body, a non-object content or a
        // missing field throws and is caught here, giving an empty string.
        return withScope {
            try {
                val response = HttpHelper.getInstance().getOkHttpClient()
                    .newCall(Request.Builder().url("https://cdn.dns-detect.alicdn.com/api/detect/DescribeDNSLookup").header("Content-Type", "application/json").build())
                    .execute().body
                val body = response?.string()
                JSONObject(body)["content"].let {
                    (it as JSONObject)["localIp"].toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
}
