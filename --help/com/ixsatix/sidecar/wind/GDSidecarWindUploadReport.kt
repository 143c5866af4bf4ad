package com.ixsatix.sidecar.wind

import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import com.ixsatix.analytics.android.sdk.UploadCallback
import com.ixsatix.analytics.android.sdk.analyticsa.PerformanceReporter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import org.json.JSONObject

/**
 * 数据打点上传监听
 *
 */
class GDSidecarWindUploadReport : UploadCallback {

    override fun onUpload(type: Int, uploadState: Int, data: JSONObject, errorMsg: String?) {
        // Only uploads of type 0 are reported.
        if (type != 0) return

        //单次/批量上传 上报事件名
        val uploadList = ArrayList<String>()
        var size = 0

        // In debug mode one event arrives under "data"; otherwise a batch arrives under "list".
        if (SensorsDataAPI.sharedInstance(IxsatixApplication.getContext()).isDebugMode) {
            //单次上传
            if (!data.has("data")) return

            data.optJSONObject("data")?.optString("event")?.let { uploadList.add(it) }

            size = 1
        } else {
            //批量上传
            if (!data.has("list")) return
            val access = data.optJSONArray("list") ?: return
            if (access.length() > 0) {
                val len = access.length()
                for (j in 0 until len) {
                    // getJSONObject throws if an item is not an object. An item without an event
                    // name adds "".
                    uploadList.add(access.getJSONObject(j).optString("event"))
                }
            }
            // Size counts every item, including empty names; for example "a", "" and "b" give size
            // 3 and the text "a,,b".
            size = uploadList.size
        }
        val temp = uploadList.joinToString(",")
        // Nothing is reported when no name was collected, such as for an empty list or a blank
        // single event.
        if (temp.isEmpty()) return

        // Only uploadState 1 counts as success; every other value is reported as a failure.
        if (uploadState == 1) {
            PerformanceReporter.windRequestSuccess(size, temp)
        } else {
            PerformanceReporter.windRequestFailed(size, temp, errorMsg)
        }
    }
}
