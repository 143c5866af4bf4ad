/*
 * Rewrites ad tracking URLs by swapping placeholder strings for runtime values such as touch
 * coordinates, sizes, timestamps, device identifiers and an IP address. parseMacroReplaces first
 * loads two tables per ad source from OblatixAdConfigManager, each mapping a macro name to the
 * placeholder text it stands for. replaceMacroUrl and dpReplaceMacroUrl then look up the table for
 * an ad source and replace each placeholder found in the URL with the value getReplaceValue
 * computes for its macro name. parseIPFromDclogUrl must run before YS_IP can be filled, since it
 * stores the ip query parameter in shared state. Until the config is parsed, URLs come back
 * unchanged.
 */
package com.oblatix.adsdk.util

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.ezvizlog.JsonUtils
import java.lang.reflect.Type
import org.json.JSONArray

object MacroReplaceUtil {

    /**
     * These are macro names, matched against the keys of each configured table; the text actually
     * searched for in a URL is that table's value for the key.
     */
    private const val YS_ACCELER_X = "YS_ACCELER_X"
    private const val YS_ACCELER_Y = "YS_ACCELER_Y"
    private const val YS_ACCELER_Z = "YS_ACCELER_Z"
    private const val YS_ANDROID_ID = "YS_ANDROID_ID"
    private const val YS_ANGLE_X = "YS_ANGLE_X"
    private const val YS_ANGLE_Y = "YS_ANGLE_Y"
    private const val YS_ANGLE_Z = "YS_ANGLE_Z"
    private const val YS_BUTTON_AREA = "YS_BUTTON_AREA"
    private const val YS_CLICK_AREA = "YS_CLICK_AREA"
    private const val YS_CLICK_XY = "YS_CLICK_XY"
    private const val YS_CLIKC_ID = "YS_CLIKC_ID"
    private const val YS_DOWN_X = "YS_DOWN_X"
    private const val YS_DOWN_Y = "YS_DOWN_Y"
    private const val YS_HEIGHT = "YS_HEIGHT"
    private const val YS_IMEI = "YS_IMEI"
    private const val YS_IMP_AREA = "YS_IMP_AREA"
    private const val YS_IP = "YS_IP"
    private const val YS_MAC = "YS_MAC"
    private const val YS_OAID = "YS_OAID"
    private const val YS_OS = "YS_OS"
    private const val YS_RAW_DOWN_X = "YS_RAW_DOWN_X"
    private const val YS_RAW_DOWN_Y = "YS_RAW_DOWN_Y"
    private const val YS_RAW_UP_X = "YS_RAW_UP_X"
    private const val YS_RAW_UP_Y = "YS_RAW_UP_Y"
    private const val YS_REQ_HEIGHT = "YS_REQ_HEIGHT"
    private const val YS_REQ_WIDTH = "YS_REQ_WIDTH"
    private const val YS_SLD = "YS_SLD"
    private const val YS_TIMESTAMP_MESC = "YS_TIMESTAMP_MESC"
    private const val YS_TIMESTAMP_MSEC = "YS_TIMESTAMP_MSEC"
    private const val YS_TIMESTAMP_SEC = "YS_TIMESTAMP_SEC"
    private const val YS_UA = "YS_UA"
    private const val YS_UP_X = "YS_UP_X"
    private const val YS_UP_Y = "YS_UP_Y"
    private const val YS_WIDTH = "YS_WIDTH"

    /**
     * Maps an ad source id to a map from macro name to placeholder text; parseMacroReplaces fills
     * it from replaceStrs and replaceMacroUrl reads it.
     */
    private val macroKeyValuesMap: MutableMap<Int, Map<String, String>> = mutableMapOf()

    /**
     * Has the same shape as macroKeyValuesMap, but is filled from dpReplaceStrs and read only by
     * dpReplaceMacroUrl.
     */
    private val dpMacroKeyValuesMap: MutableMap<Int, Map<String, String>> = mutableMapOf()

    /**
     * Starts empty, so YS_IP yields an empty value and its placeholder stays untouched until
     * parseIPFromDclogUrl finds a non-empty ip parameter.
     */
    private var ip: String = ""


    /**
     * 宏参对应：
     *  UP_X("YS_UP_X"),根据传入的upXY参数
     *  UP_Y("YS_UP_Y"),根据传入的upXY参数
     *  DOWN_X("YS_DOWN_X"),根据传入的downXY参数
     *  DOWN_Y("YS_DOWN_Y"),根据传入的downXY参数
     *  ACCELER_X("YS_ACCELER_X"),根据传入的speed参数
     *  ACCELER_Y("YS_ACCELER_Y"),根据传入的speed参数
     *  ACCELER_Z("YS_ACCELER_Z"),根据传入的speed参数
     *  ANGLE_X("YS_ANGLE_X"),根据传入的angle参数
     *  ANGLE_Y("YS_ANGLE_Y"),根据传入的angle参数
     *  ANGLE_Z("YS_ANGLE_Z"),根据传入的angle参数
     *  CLICK_XY("YS_CLICK_XY"),根据传入的upXY参数
     *  CLICK_AREA("YS_CLICK_AREA"),2
     *  BUTTON_AREA("YS_BUTTON_AREA"),空
     *  WIDTH("YS_WIDTH"),根据传入的width参数
     *  HEIGHT("YS_HEIGHT"),根据传入的height参数
     *  IP("YS_IP"),根据dclogurl中的ip字段解析
     *  SLD("YS_SLD"),根据传入的clickType参数
     *  TIMESTAMP_MESC("YS_TIMESTAMP_MESC")  当前毫秒时间戳,
     *  TIMESTAMP_MSEC("YS_TIMESTAMP_MSEC") 当前毫秒时间戳,
     *  TIMESTAMP_SEC("YS_TIMESTAMP_SEC") 当前秒时间戳,
     *  MAC("YS_MAC")  手机mac地址,
     *  ANDROID_ID("YS_ANDROID_ID") android id,
     *  OAID("YS_OAID") oaid,
     *  IMEI("YS_IMEI") imei,
     *  UA("YS_UA") 浏览器userAgent,
     *  OS("YS_OS") 2
     *  REQ_WIDTH("YS_REQ_WIDTH") 根据传入的width参数
     *  REQ_HEIGHT("YS_REQ_HEIGHT") 根据传入的height参数
     *  IMP_AREA("YS_IMP_AREA") 根据传入的width，height参数
     *  RAW_DOWN_X("YS_RAW_DOWN_X") 根据传入的downXY参数
     *  RAW_DOWN_Y("YS_RAW_DOWN_Y") 根据传入的downXY参数
     *  RAW_UP_X("YS_RAW_UP_X") 根据传入的upXY参数
     *  RAW_UP_Y("YS_RAW_UP_Y") 根据传入的upXY参数
     */
    private fun getReplaceValue(
        key: String,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
        speed: FloatArray?,
        angle: FloatArray?
    ): String? {
        // Read up front for every key, even keys that never use it.
        val applicationInfo = OblatixAdDataInstance.applicationInfo
        return when (key) {
            // upXY and downXY must hold at least two elements; a shorter array throws, and the
            // calling method catches it, which ends substitution for the rest of that URL.
            YS_UP_X -> upXY[0].toString()
            YS_UP_Y -> upXY[1].toString()
            YS_DOWN_X -> downXY[0].toString()
            YS_DOWN_Y -> downXY[1].toString()
            YS_RAW_UP_X -> upXY[0].toString()
            YS_RAW_UP_Y -> upXY[1].toString()
            YS_RAW_DOWN_X -> downXY[0].toString()
            YS_RAW_DOWN_Y -> downXY[1].toString()
            // A null speed or angle array gives null, so the caller leaves these placeholders in
            // place; a non-null array with fewer than three elements throws instead.
            YS_ACCELER_X -> speed?.get(0)?.toString()
            YS_ACCELER_Y -> speed?.get(1)?.toString()
            YS_ACCELER_Z -> speed?.get(2)?.toString()
            YS_ANGLE_X -> angle?.get(0)?.toString()
            YS_ANGLE_Y -> angle?.get(1)?.toString()
            YS_ANGLE_Z -> angle?.get(2)?.toString()
            // For upXY = [120, 340] this yields "120_340".
            YS_CLICK_XY -> upXY[0].toString() + "_" + upXY[1].toString()
            YS_CLICK_AREA -> "2"
            YS_BUTTON_AREA -> ""
            YS_WIDTH -> width.toString()
            YS_HEIGHT -> height.toString()
            YS_REQ_WIDTH -> width.toString()
            YS_REQ_HEIGHT -> height.toString()
            // For width 640 and height 100 this yields "0_0_640_100".
            YS_IMP_AREA -> "0_0_" + width + "_" + height
            YS_IP -> ip
            YS_SLD -> clickType.toString()
            // Each timestamp macro reads the clock separately, so two timestamp placeholders in
            // one URL can get different values.
            YS_TIMESTAMP_MESC -> getTimeMill().toString()
            YS_TIMESTAMP_MSEC -> getTimeMill().toString()
            YS_TIMESTAMP_SEC -> getTimeMillSec().toString()
            YS_CLIKC_ID -> ""
            YS_MAC -> applicationInfo.macAddress
            YS_IMEI -> applicationInfo.imei
            YS_OAID -> applicationInfo.oaid
            YS_ANDROID_ID -> applicationInfo.androidId
            YS_OS -> "2"
            YS_UA -> LocalInfo.getInstance().userAgent
            else -> null
        }
    }

    /**
     * Looks for the first "?key=" and falls back to "&key=", so a key that is only the tail of
     * another parameter name does not match; the value is returned raw, with no URL decoding.
     */
    private fun parseFromDclogUrl(adclickUrl: String, key: String): String? {
        try {
            var indexOf = adclickUrl.indexOf("?$key=")
            if (indexOf < 0) indexOf = adclickUrl.indexOf("&$key=")
            // key not present in the url
            if (indexOf < 0) return null
            var nextIndex = adclickUrl.indexOf("&", indexOf + 1)
            // last parameter runs to the end of the url
            if (nextIndex < 0) nextIndex = adclickUrl.length
            // The offset skips the separator, the key and "=": for "a=1&ip=abc&b=2" and key "ip",
            // indexOf is 3, the start is 3 + 2 + 2 = 7 and the next "&" is at 10, giving "abc".
            return adclickUrl.substring(indexOf + key.length + 2, nextIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the dp tables and passes zeroed coordinate arrays, zero sizes, zero click type and null
     * speed and angle, so click macros resolve to "0", YS_IMP_AREA to "0_0_0_0", and the motion
     * macros stay unreplaced.
     */
    fun dpReplaceMacroUrl(
        adSource: Int,
        url: String
    ): String {
        var replacedUrl: String = url
        // An ad source with no table returns the URL unchanged.
        dpMacroKeyValuesMap.get(adSource)?.let { map ->
            try {
                for ((key, value) in map) {
                    // Presence is tested on the original url while replacements build up in
                    // replacedUrl; replace swaps every occurrence of the placeholder.
                    if (url.contains(value)) {
                        val replaceValue =
                            getReplaceValue(key, IntArray(2), IntArray(2), 0, 0, 0, null, null)
                        // A null or empty result leaves the placeholder as it is, so
                        // YS_BUTTON_AREA and YS_CLIKC_ID are never substituted.
                        if (!replaceValue.isNullOrEmpty()) {
                            replacedUrl = replacedUrl.replace(value, replaceValue.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop, and the substitutions made so far are returned.
                e.printStackTrace()
            }
        }
        return replacedUrl
    }


    /**
     * Matches the same way as dpReplaceMacroUrl but against macroKeyValuesMap, with the caller's
     * touch points, size, click type and sensor arrays passed to getReplaceValue.
     */
    fun replaceMacroUrl(
        adSource: Int,
        url: String,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
        speed: FloatArray?,
        angle: FloatArray?
    ): String {
        var replacedUrl: String = url
        macroKeyValuesMap.get(adSource)?.let { map ->
            try {
                for ((key, value) in map) {
                    if (url.contains(value)) {
                        val replaceValue =
                            getReplaceValue(key, downXY, upXY, width, height, clickType, speed, angle)
                        if (!replaceValue.isNullOrEmpty()) {
                            replacedUrl = replacedUrl.replace(value, replaceValue.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return replacedUrl
    }
    // 时间戳
    fun getTimeMill(): Long {
        return System.currentTimeMillis()
    }

    // 秒级时间戳
    fun getTimeMillSec(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * When the URL carries a non-empty appReqId, appends a signature parameter holding the hex
     * output of AesEcbPkcd5Util.encryptHex for that id. The "&" separator fits because the id was
     * found after "?" or "&". Otherwise the URL is returned as it is.
     */
    fun parseAppReqIdFromDclogUrl(url: String): String {
        var url = url
        val appReqId = parseFromDclogUrl(url, "appReqId")
        if (!appReqId.isNullOrEmpty()) {
            url += "&signature=" + AesEcbPkcd5Util.encryptHex(appReqId)
            adLog("parseAppReqIdFromDclogUrl $url")
        }
        return url
    }

    /**
     * Updates the shared ip only for a non-empty value, so a URL without one keeps the address
     * stored earlier.
     */
    fun parseIPFromDclogUrl(url: String) {
        val ip = parseFromDclogUrl(url, "ip")
        if (!ip.isNullOrEmpty()) {
            this.ip = ip
        }
    }

    /**
     * Parses a JSON array of objects, each with an adSource and an array of objects whose entries
     * map macro name to placeholder; those objects are merged, and a later duplicate key wins.
     */
    fun parseMacroReplaces() {
        try {
            val replaces = OblatixAdConfigManager.getMacroReplaces()
            if (!replaces.isNullOrEmpty()) {
                adLog("parseMacroReplaces replaces:$replaces")
                val jsonArray = JSONArray(replaces)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val replaceStrs = jsonObject.optJSONArray("replaceStrs")
                    if (replaceStrs != null) {
                        val replaceStrsSize = replaceStrs.length()
                        // An empty or missing array stores nothing, leaving any earlier table for
                        // that ad source.
                        if (replaceStrsSize > 0) {
                            val keyValueMap = mutableMapOf<String, String>()
                            for (j in 0 until replaceStrsSize) {
                                val replaceStr = replaceStrs.getJSONObject(j)
                                val macroJson = replaceStr.toString()
                                val keyValue: Map<String, String> =
                                    JsonUtils.fromJson(macroJson, Map::class.java as Type)
                                keyValueMap.putAll(keyValue)
                            }
                            // A missing adSource counts as 0. A later entry with the same ad
                            // source replaces the earlier table, and because the maps are never
                            // cleared, tables for ad sources absent from a new config stay in
                            // effect.
                            macroKeyValuesMap[jsonObject.optInt("adSource")] = keyValueMap
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A malformed entry stops the rest of this section but keeps the tables already
            // stored; the dp section below still runs in its own try.
            e.printStackTrace()
        }

        try {
            val dpReplaces = OblatixAdConfigManager.getMacroDpReplaces()
            if (!dpReplaces.isNullOrEmpty()) {
                adLog("parseMacroReplaces dpReplaces:$dpReplaces")
                val jsonArray = JSONArray(dpReplaces)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val dpReplaceStrs = jsonObject.optJSONArray("dpReplaceStrs")
                    if (dpReplaceStrs != null) {
                        val replaceStrsSize = dpReplaceStrs.length()
                        if (replaceStrsSize > 0) {
                            val keyValueMap = mutableMapOf<String, String>()
                            for (j in 0 until replaceStrsSize) {
                                val replaceStr = dpReplaceStrs.getJSONObject(j)
                                val macroJson = replaceStr.toString()
                                val keyValue: Map<String, String> =
                                    JsonUtils.fromJson(macroJson, Map::class.java as Type)
                                keyValueMap.putAll(keyValue)
                            }
                            dpMacroKeyValuesMap[jsonObject.optInt("adSource")] = keyValueMap
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
