/*
 * Turns the vibrate call's params into a download-video model, forwards it to a DownloadService
 * and replies with the service's result.
 */
package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBDamDownloadVideoParamsModel
import json.JsonUtils

class DownloadVideoHandler : VibrateBridge  {
    override fun vibrate(args: Map<String, Any?>, callback: ResultCallback) {
        // The raw params are serialized and parsed back to convert the map into the model, and the
        // !! throws if parsing yields null.
        val params = JsonHelper.getInstance().toJson(args["params"])
        val fromJson = JsonHelper.getInstance().fromJson<GNBDamDownloadVideoParamsModel>(params,
            GNBDamDownloadVideoParamsModel::class.java)!!
        // With no service set, nothing runs and the callback is never invoked.
        getVideoService()?.damDownloadProviderDidDownloadVideoToAlbum(fromJson) { result, error ->
            callback(JsonUtils.buildResponse(hashMapOf("result" to result), error))
        }
    }

    private var videoService: DownloadService? = null

    fun setCallback(service: DownloadService) {
        videoService = service
    }

    fun getVideoService(): DownloadService? {
        return videoService
    }
}
