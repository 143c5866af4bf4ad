package com.ixsatix.sidecar.wind

import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import org.json.JSONArray
import org.json.JSONObject

/**
 * 数据打点添加AbTags数据
 *
 */
class GDSidecarWindProcess : WindDataExtension() {

    /**
     * 添加abTags
     */
    private fun addAbTags(jsonObject: JSONObject) {
        try {
            // optInt gives 0 when event_id is missing or not numeric, so such events get no tags.
            val bi = jsonObject.optInt("event_id")
            if (bi > 0) {
                val tags = ShadowManager.getRustABManagerBridge().getAllAbTags()
                if (tags != null && tags.isNotEmpty()) {
                    // Tags go in through addContent. Any failure is only printed, and the event is
                    // left untagged.
                    addContent("ab_tags", JSONArray(tags))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun processAttributes(data: JSONObject) {
        addAbTags(data)
    }


}
