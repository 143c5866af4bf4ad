/*
 * Holds the ad SDK's named cache entries as one singleton. Each entry is an OblatixAdCacheData
 * built from a storage key, CachePolicy.PERSIST_STORAGE, a boolean flag, the value's type and a
 * default value. Map-valued entries pass a Gson TypeToken type so their generic key and value
 * types reach the cache. getApiBaseUrl picks the API address from Config flags, a system property
 * or the API_DOMAIN entry. Per-source SDK tokens live in private maps keyed by ad id, and only
 * getAdSdkToken and setAdSdkToken reach them, switching on a numeric source code.
 */
package com.oblatix.adsdk.data.cache

import com.oblatix.adsdk.app.ApplicationInfo
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdCacheData.CachePolicy
import com.oblatix.adsdk.data.model.AdDayActionInfo
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.JvmStatic

/**
 * 广告SDK缓存变量，包含广告相关配置。
 */
object OblatixAdVariable {

    /** 已安装APP列表 */
    val APP_INSTALLED_LIST: OblatixAdCacheData<String> = OblatixAdCacheData("APP_INSTALLED_LIST",
        CachePolicy.PERSIST_STORAGE, true, String::class.java, "")

    /**
     * Cached advertisement; its default is null, so readers must handle a missing value.
     */
    val ADVERTISEMENT_CACHE: OblatixAdCacheData<AdvertisementInfo> = OblatixAdCacheData("ADVERTISEMENT_CACHE",
        CachePolicy.PERSIST_STORAGE, true, AdvertisementInfo::class.java, null)

    /** 广告SDK相关配置 */
    val AD_SDK_CONFIG: OblatixAdCacheData<AdSdkConfigInfo> = OblatixAdCacheData("AD_SDK_CONFIG",
        CachePolicy.PERSIST_STORAGE, true, AdSdkConfigInfo::class.java, null)

    /** 开屏广告展示时间 */
    val AD_EXPOSE_TIME: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_EXPOSE_TIME",
        CachePolicy.PERSIST_STORAGE, true, Long::class.java, 0L)


    /** 开屏广告跳过时间 */
    val AD_SKIP_TIME: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_SKIP_TIME",
        CachePolicy.PERSIST_STORAGE, true, Long::class.java, 0L)

    /** 每日广告行为信息 */
    val AD_ACTION_INFO: OblatixAdCacheData<AdDayActionInfo> = OblatixAdCacheData("AD_ACTION_INFO",
        CachePolicy.PERSIST_STORAGE, true, AdDayActionInfo::class.java, AdDayActionInfo())

    /** 广告资源缓存时间Map */
    val AD_RESOURCE_CACHE_TIME: OblatixAdCacheData<Map<String, Long>> = OblatixAdCacheData("AD_RESOURCE_CACHE_TIME",
        CachePolicy.PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, Long>>() {}.type, HashMap<String, Long>())

    /** 开屏视频广告缓存Map, value 为广告对象 */
    val AD_SPLASH_VIDEO_CACHE_TIME: OblatixAdCacheData<Map<String, AdvertisementInfo>> = OblatixAdCacheData("AD_SPLASH_VIDEO_CACHE_TIME",
        CachePolicy.PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, AdvertisementInfo>>() {}.type, HashMap<String, AdvertisementInfo>())

    /** 图片广告缓存Map, value 为广告对象 */
    val AD_IMAGE_CACHE_TIME: OblatixAdCacheData<Map<String, AdvertisementInfo>> = OblatixAdCacheData("AD_IMAGE_CACHE_TIME",
        CachePolicy.PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, AdvertisementInfo>>() {}.type, HashMap<String, AdvertisementInfo>())

    /** 应用的基本信息 */
    val APPLICATION_INFO: OblatixAdCacheData<ApplicationInfo> = OblatixAdCacheData("APPLICATION_INFO",
        CachePolicy.PERSIST_STORAGE, false, ApplicationInfo::class.java, null)

    /** 媒体 ID */
    val MEDIA_ID: OblatixAdCacheData<String> = OblatixAdCacheData("MEDIA_ID",
        CachePolicy.PERSIST_STORAGE, false, String::class.java, "")

    /** OAID 证书 */
    val OAID_CERT: OblatixAdCacheData<String> = OblatixAdCacheData("OAID_CERT",
        CachePolicy.PERSIST_STORAGE, false, String::class.java, "")

    /** 微信AppId */
    val WX_APPID: OblatixAdCacheData<String> = OblatixAdCacheData("WX_APPID",
        CachePolicy.PERSIST_STORAGE, false, String::class.java, "")

    /**
     * The default is computed by getApiDomain once, when this object is first initialised, so a
     * later change to Config.isTest does not change this default.
     */
    val API_DOMAIN: OblatixAdCacheData<String> = OblatixAdCacheData("API_DOMAIN",
        CachePolicy.PERSIST_STORAGE, true, String::class.java, getApiDomain())

    /**
     * Defaults to 0L when nothing has been stored.
     */
    val AD_SPLASH_HOT_TIME: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_SPLASH_HOT_TIME",
        CachePolicy.PERSIST_STORAGE, true, Long::class.java, 0L)


    /**
     * Declared var, so the whole cache entry can be replaced at runtime, not just its stored
     * value; its default is 5L.
     */
    var AD_LOAD_TIMEOUT: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_LOAD_TIMEOUT",
        CachePolicy.PERSIST_STORAGE, false, Long::class.java, 5L)

    /** 广告竞价胜利的时间 */
    val AD_BIDDING_WIN_TIME: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_BIDDING_WIN_TIME",
        CachePolicy.PERSIST_STORAGE, false, Long::class.java, 0L)

    /** 广告竞价胜利的来源 */
    val AD_BIDDING_WIN_SOURCE: OblatixAdCacheData<Int> = OblatixAdCacheData("AD_BIDDING_WIN_SOURCE",
        CachePolicy.PERSIST_STORAGE, false, Int::class.java, 0)

    /** 广告竞价胜利的价格 */
    val AD_BIDDING_WIN_ECPM: OblatixAdCacheData<Int> = OblatixAdCacheData("AD_BIDDING_WIN_ECPM",
        CachePolicy.PERSIST_STORAGE, false, Int::class.java, 0)

    /** 广告竞价胜利的广告是否展示了 */
    val AD_BIDDING_WIN_EXPOSED: OblatixAdCacheData<Int> = OblatixAdCacheData("AD_BIDDING_WIN_EXPOSED",
        CachePolicy.PERSIST_STORAGE, false, Int::class.java, 0)

    /** 广点通Buyer Id */
    val AD_GDT_BUYER_ID: OblatixAdCacheData<String> = OblatixAdCacheData("AD_GDT_BUYER_ID",
        CachePolicy.PERSIST_STORAGE, false, String::class.java, null)

    /** 广点通SDK信息, key 为广告ID */
    private val AD_GDT_SDK_INFOS: OblatixAdCacheData<HashMap<String, String>> = OblatixAdCacheData("AD_GDT_SDK_INFO",
        CachePolicy.PERSIST_STORAGE, false, HashMap::class.java, HashMap<String, String>())

    /**
     * Holds the tokens for source code 50 in getAdSdkToken and setAdSdkToken.
     */
    private val AD_BAIDU_SDK_TOKENS: OblatixAdCacheData<HashMap<String, String>> = OblatixAdCacheData("AD_BAIDU_SDK_TOKENS",
        CachePolicy.PERSIST_STORAGE, false, HashMap::class.java, HashMap<String, String>())

    /**
     * Holds the tokens for source code 33.
     */
    private val AD_KS_SDK_TOKENS: OblatixAdCacheData<HashMap<String, String>> = OblatixAdCacheData("AD_KS_SDK_TOKENS",
        CachePolicy.PERSIST_STORAGE, false, HashMap::class.java, HashMap<String, String>())

    /**
     * Holds the tokens for source code 20.
     */
    private val AD_CSJ_SDK_TOKENS: OblatixAdCacheData<HashMap<String, String>> = OblatixAdCacheData("AD_CSJ_SDK_TOKENS",
        CachePolicy.PERSIST_STORAGE, false, HashMap::class.java, HashMap<String, String>())

    /**
     * Holds the tokens for source code 53.
     */
    private val AD_UBIX_SDK_TOKENS: OblatixAdCacheData<HashMap<String, String>> = OblatixAdCacheData("AD_UBIX_SDK_TOKENS",
        CachePolicy.PERSIST_STORAGE, false, HashMap::class.java, HashMap<String, String>())

    /** SDK Token 最后加载的时间 */
    val AD_TOKENS_LOAD_TIME: OblatixAdCacheData<Long> = OblatixAdCacheData("AD_TOKENS_LOAD_TIME",
        CachePolicy.PERSIST_STORAGE, true, Long::class.java, 0L)

    /**
     * Declared var like AD_LOAD_TIMEOUT; it defaults to an empty set.
     */
    var AD_DEEP_LINK_JUMP: OblatixAdCacheData<HashSet<String>> = OblatixAdCacheData("AD_DEEP_LINK_JUMP",
        CachePolicy.PERSIST_STORAGE, false, HashSet::class.java, HashSet<String>())

    /**
     * Defaults to false; it is persisted independently of Config.isTest.
     */
    val AD_TEST_ENV_ENABLE: OblatixAdCacheData<Boolean> = OblatixAdCacheData("AD_TEST_ENV_ENABLE",
        CachePolicy.PERSIST_STORAGE, true, Boolean::class.java, false)

    /**
     * Defaults to false; it is persisted independently of Config.isIntl.
     */
    val AD_INTL_ENV_ENABLE: OblatixAdCacheData<Boolean> = OblatixAdCacheData("AD_INTL_ENV_ENABLE",
        CachePolicy.PERSIST_STORAGE, true, Boolean::class.java, false)

    /**
     * Lets Java callers call this as a static method on OblatixAdVariable.
     */
    @JvmStatic
    fun getApiBaseUrl(): String {
        // The international branch ignores the system property and uses whatever domain is
        // currently stored in API_DOMAIN.
        return if (Config.isIntl) {
            // For example, with the non-test default domain, the result is that domain followed by
            // "/api/service/adx/".
            API_DOMAIN.get() + "/api/service/adx/"
        } else {
            // The setting oblatix.ad.api.url, when given, points the API at another server.
            System.getProperty("oblatix.ad.api.url")?.let { return it }
            // This is reached only when the property is unset; because let is inline, return it
            // exits getApiBaseUrl itself, not just the lambda.
            if (Config.isTest) {
                "https://test13.vendor-api.example/api/ys/v2/"
            } else {
                "https://adx.vendor-api.example/api/ys/v2/"
            }
        }
    }

    /**
     * Also runs during object initialisation to supply API_DOMAIN's default.
     */
    fun getApiDomain(): String {
        return if (Config.isTest)  "https://adxtestcn.vendor-intl.example"
                               else "https://adx.vendor-intl.example"
    }

    /** adSource: 6 广点通, 20 穿山甲, 33 快手, 50 百度, 53 UBIX */
    fun getAdSdkToken(adSource: Int, adId: String): String? {
        // An unknown source code, a missing map or a missing ad id all yield null. For example,
        // getAdSdkToken(33, "a1") looks up "a1" in the source 33 map.
        val token: String? = when (adSource) {
            // Code 6 uses the map persisted under the key "AD_GDT_SDK_INFO", not under its field
            // name.
            6  -> AD_GDT_SDK_INFOS.get()?.get(adId)
            20 -> AD_CSJ_SDK_TOKENS.get()?.get(adId)
            33 -> AD_KS_SDK_TOKENS.get()?.get(adId)
            50 -> AD_BAIDU_SDK_TOKENS.get()?.get(adId)
            53 -> AD_UBIX_SDK_TOKENS.get()?.get(adId)
            else ->null
        }
        // The token is returned without further checks, so callers get null for any miss.
        return token
    }

    /**
     * Locks on the OblatixAdVariable object, so concurrent calls run their read-copy-write one at
     * a time and do not drop each other's entries.
     */
    @Synchronized
    fun setAdSdkToken(adSource: Int, adId: String, token: String) {
        // Source codes other than the five listed are ignored and nothing is stored.
        when (adSource) {
            // The stored map is copied before put, so the instance returned by get is not mutated;
            // the new copy is then passed to set.
            6  -> { val infos = AD_GDT_SDK_INFOS.get()?.let { HashMap(it) }; infos?.put(adId, token);  AD_GDT_SDK_INFOS.set(infos) }
            20 -> { val tokens = AD_CSJ_SDK_TOKENS.get()?.let { HashMap(it) }; tokens?.put(adId, token);  AD_CSJ_SDK_TOKENS.set(tokens) }
            33 -> { val tokens= AD_KS_SDK_TOKENS.get()?.let { HashMap(it) }; tokens?.put(adId, token);  AD_KS_SDK_TOKENS.set(tokens) }
            50 -> { val tokens = AD_BAIDU_SDK_TOKENS.get()?.let { HashMap(it) }; tokens?.put(adId, token);  AD_BAIDU_SDK_TOKENS.set(tokens) }
            53 -> { val tokens = AD_UBIX_SDK_TOKENS.get()?.let { HashMap(it) }; tokens?.put(adId, token);  AD_UBIX_SDK_TOKENS.set(tokens) }
        }
    }
}
