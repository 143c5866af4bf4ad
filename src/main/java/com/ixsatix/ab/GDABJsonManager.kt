/*
 * Parses a JSON array of A/B experiments into two lookup maps: event id to a list of
 * "experimentId_versionId" tags, and URL to a Base64-encoded JSON object of variable names and
 * values. getABTags also replaces the stored experiment list that getABTest later scans by
 * variable name, so getABTest finds nothing until getABTags has parsed a non-empty array. Parse or
 * cast errors are printed, and the maps keep whatever was built before the failure.
 */
package com.ixsatix.ab

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixsatix.foundations.sdk.core.Base64Utils
import com.ixsatix.foundations.sdk.core.StringUtils

class GDABJsonManager {
    /**
     * Last parsed experiment array; only getABTags writes it and only getABTest reads it.
     */
    private val experiments: JSONArray = JSONArray()

    fun getABTags(jsonContent: String?): Pair<HashMap<Int, Array<String>>, HashMap<String, String>> {
        val abEventTagMap = HashMap<Int, Array<String>>()
        val abUrlTagMap = HashMap<String, String>()

        // Null or empty input returns two empty maps and keeps the experiments from the previous
        // call.
        if (jsonContent.isNullOrEmpty()) {
            return Pair(abEventTagMap, abUrlTagMap)
        }

        try {
            // Parsing runs before the clear, so a malformed string throws here and the previous
            // experiments stay in place.
            val array = JSON.parseArray(jsonContent)
            experiments.clear()
            experiments.addAll(array)

            //Web端链接与标识关联集合
            val abUrlTagCollection = HashMap<String, JSONObject>()

            for (index in 0 until experiments.size) {
                val experiment = experiments.getJSONObject(index)

                //Web端
                val experimentUrls = experiment.getJSONArray(EXPERIMENT_URLS_KEY)
                experimentUrls?.forEach {
                    val url = it as String
                    // Each URL gathers variableName to variableValue from every experiment that
                    // lists it; a later experiment with the same name overwrites the earlier
                    // value. For example, experiments (color=red) and (size=L) both listing
                    // "/home" give {"color":"red","size":"L"}.
                    var rs = abUrlTagCollection[url]
                    if (rs == null) {
                        rs = JSONObject()
                    }
                    rs[experiment.getString(VARIABLE_NAME_KEY)] = experiment.getString(VARIABLE_VALUE_KEY)
                    abUrlTagCollection[url] = rs
                }

                //统计相关
                val eventIds = experiment.getJSONArray(EVENT_IDS_KEY)
                eventIds?.forEach { eventId ->
                    var value = abEventTagMap[eventId as Int]
                    // Arrays cannot grow, so the existing tags are copied to a list, appended to
                    // and turned back into an array; experimentId 7 with versionId 3 appends
                    // "7_3".
                    val ids = value?.toMutableList() ?: mutableListOf()
                    ids.add("${experiment.getString(EXPERIMENT_ID_KEY)}_${experiment.getString(VERSION_ID_KEY)}")
                    value = ids.toTypedArray()
                    abEventTagMap[eventId] = value
                }
            }

            //遍历更新链接与ab测试的关联
            abUrlTagCollection.forEach {
                // Encoding runs only after all experiments are merged, so each URL gets one
                // encoded object.
                val base64Value = Base64Utils.encodeToString(it.value.toJSONString())
                abUrlTagMap[it.key] = base64Value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Pair(abEventTagMap, abUrlTagMap)
    }

    /**
     * Linear scan that returns a fresh bean for the first experiment whose variableName equals
     * type; returns null when none matches or reading fails.
     */
    fun getABTest(type: String): ABTestBean? {
        val result = ABTestBean()
        try {
            for (index in 0 until experiments.size) {
                val jsonObject = experiments.getJSONObject(index)
                val variableName = jsonObject.getString(VARIABLE_NAME_KEY)
                if (StringUtils.equals(type, variableName)) {
                    result.experimentId = jsonObject.getString(EXPERIMENT_ID_KEY)
                    result.id = jsonObject.getString(ID_KEY)
                    result.variableName = variableName
                    result.variableValue = jsonObject.getString(VARIABLE_VALUE_KEY)
                    result.versionId = jsonObject.getString(VERSION_ID_KEY)
                    return result
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        private const val VARIABLE_VALUE_KEY = "variableValue"
        private const val VARIABLE_NAME_KEY = "variableName"
        private const val EXPERIMENT_ID_KEY = "experimentId"
        private const val VERSION_ID_KEY = "versionId"
        private const val ID_KEY = "id"
        private const val EVENT_IDS_KEY = "eventIds"
        private const val EXPERIMENT_URLS_KEY = "experimentUrls"
    }
}
