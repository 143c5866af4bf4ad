package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBMediaFileInfoModel
import json.JsonUtils.buildResponse
import json.JsonUtils

class MediaHandler : WebViewBridge {
    private var handler: AlbumBridge? = null

    override fun reload(map: Map<String, Any?>, callback: ResultCallback) {
        // All five values use nullable casts, so missing keys pass null through, but a value of
        // the wrong type still throws.
        val width = map.get("count") as Number?
        val media_width = map.get("mediaType") as String?
        val media_height = map.get("showCamera") as Boolean?
        val width1 = map.get("maxWidth") as Number?
        val height = map.get("maxHeight") as Number?
        getHandler()?.pickMedia(width, media_width, media_height, width1, height) { list, bridgeReply ->
            val data = HashMap<String, Any?>()
            // The media list is converted with toJsonList so the response holds plain JSON values.
            data["list"] = JsonUtils.toList(list)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    /**
     * "params" takes the same JSON round trip as in the other handlers to become the typed
     * choose-media model.
     */
    override fun setWebTitle(map: Map<String, Any?>, callback: ResultCallback) {
        val params = map.get("params")
        val jsonAdapter =
            JsonHelper.getInstance().toJson(params)
        val paramsModel = JsonHelper.getInstance().fromJson(jsonAdapter, GNBChooseMediaParamsModel::class.java)
        getHandler()?.chooseMedia(paramsModel) { list, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["list"] = JsonUtils.toList(list)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    override fun goBack(map: Map<String, Any?>, callback: ResultCallback) {
        // Unlike reload, these casts are non-null, so a missing "mediaPath" or "mediaType" throws.
        val mediaPath = map.get("mediaPath") as String
        val mediaType = map.get("mediaType") as String
        getHandler()?.openAlbum(mediaPath, mediaType) { result, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["result"] = result
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): AlbumBridge? {
        return handler
    }

    override fun setCallback(module: AlbumBridge) {
        handler = module
    }

    override fun stopLoading(map: Map<String, Any?>, callback: ResultCallback) {
        // Throws if "filePath" is absent. The file info model is flattened with toMap for the
        // reply.
        val filePath = map.get("filePath") as String
        getHandler()?.previewMedia(filePath) { mediaFileInfo: GNBMediaFileInfoModel?, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["mediaFileInfo"] = JsonUtils.toMap(mediaFileInfo)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    override fun goForward(map: Map<String, Any?>, callback: ResultCallback) {
        // This makes two independent round trips. "mediaParams" becomes the choose-media model and
        // "styleParams" becomes the album style model, and both are passed to the module together.
        val mediaParams = map.get("mediaParams")
        val mediaParamsModel = JsonHelper.getInstance().fromJson(
            JsonHelper.getInstance().toJson(mediaParams),
            GNBChooseMediaParamsModel::class.java
        )
        val styleParams = map.get("styleParams")
        val jsonAdapter =
            JsonHelper.getInstance().toJson(styleParams)
        val styleParamsModel = JsonHelper.getInstance().fromJson(jsonAdapter, GNBAlbumStyleParamsModel::class.java)
        getHandler()?.chooseMediaWithStyle(mediaParamsModel, styleParamsModel) { list, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["list"] = JsonUtils.toList(list)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }
}
