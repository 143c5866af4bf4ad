/*
 * Adapts media requests (picking assets, reading file info, saving to the album) into calls on the
 * attached MediaObserver, which does the work and answers through a callback. Typed forms hand the
 * caller's callback through unchanged. Map forms read their arguments from an untyped map, then
 * wrap the observer's reply in a one-key map and hand it with any error to
 * ResultUtils.resultWithData. While observer is null, every request is dropped and its callback
 * never runs.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBMediaAssetModel
import com.ixsatix.gnb.models.GNBMediaFileInfoModel

class GNBMediaServiceImpl : MediaService {
    override var observer: MediaObserver? = null

    override fun chooseMedia(
        count: Number?,
        mediaType: String?,
        showCamera: Boolean?,
        maxWidth: Number?,
        maxHeight: Number?,
        callback: (MutableList<GNBMediaAssetModel>?, CallbackError?) -> Unit
    ) {
        observer?.mediaProviderDidChooseMedia(
            count,
            mediaType,
            showCamera,
            maxWidth,
            maxHeight,
            callback
        )
    }

    override fun chooseMediaV2(
        params: GNBChooseMediaParamsModel?,
        callback: (MutableList<GNBMediaAssetModel>?, CallbackError?) -> Unit
    ) {
        observer?.mediaProviderDidChooseMediaV2(
            params,
            callback
        )
    }

    /**
     * Only the "params" entry is read; any other keys in the map are ignored.
     */
    override fun chooseMediaV2WithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // Convert the raw "params" entry into the model by way of JSON
        val paramsJson = JsonHelper.get().toJsonString(map["params"])
        // The declared type allows null, and whatever comes back is handed to the observer
        // unchanged.
        val paramsItem: GNBChooseMediaParamsModel? = JsonHelper.get()
            .gsonToBeanIncludeMapFixNum(paramsJson, GNBChooseMediaParamsModel::class.java)

        observer?.mediaProviderDidChooseMediaV2(
            paramsItem
        ) { result, errorModel ->
            HashMap<String, Any?>().apply {
                // The asset list goes out under "list" after ResultUtils.covertModelToListMap
                // converts it.
                put("list", ResultUtils.covertModelToListMap(result))

                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = errorModel
                    )
                )
            }
        }
    }

    override fun chooseMediaWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // Nullable casts turn a missing key into null, but a present value of another type, such
        // as a string for count, throws ClassCastException before the observer is called.
        val count = map["count"] as Number?
        val mediaType = map["mediaType"] as String?
        val showCamera = map["showCamera"] as Boolean?
        val maxWidth = map["maxWidth"] as Number?
        val maxHeight = map["maxHeight"] as Number?
        observer?.mediaProviderDidChooseMedia(
            count,
            mediaType,
            showCamera,
            maxWidth,
            maxHeight
        ) { result, errorModel ->
            HashMap<String, Any?>().apply {
                put("list", ResultUtils.covertModelToListMap(result))

                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = errorModel
                    )
                )
            }
        }
    }

    override fun getMediaFileInfo(
        filePath: String,
        callback: (GNBMediaFileInfoModel?, CallbackError?) -> Unit
    ) {
        observer?.mediaProviderDidGetMediaFileInfo(filePath, callback)
    }

    override fun getMediaFileInfoWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // The non-null cast means a missing or null "filePath" throws here, so the callback is
        // never invoked.
        val filePath = map["filePath"] as String
        observer?.mediaProviderDidGetMediaFileInfo(filePath
        ) { result, errorModel ->
            HashMap<String, Any?>().apply {
                put("mediaFileInfo", ResultUtils.covertModelToMap(result))

                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = errorModel
                    )
                )
            }
        }
    }

    override fun saveMediaToAlbum(
        mediaPath: String,
        mediaType: String,
        callback: (Boolean?, CallbackError?) -> Unit
    ) {
        observer?.mediaProviderDidSaveMediaToAlbum(
            mediaPath,
            mediaType,
            callback
        )
    }

    override fun saveMediaToAlbumWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // Both entries are required: a missing, null or non-String value throws and no result is
        // delivered.
        val mediaPath = map["mediaPath"] as String
        val mediaType = map["mediaType"] as String
        observer?.mediaProviderDidSaveMediaToAlbum(
            mediaPath,
            mediaType
        ) { result, errorModel ->
            HashMap<String, Any?>().apply {
                // The Boolean goes out raw under "result", possibly null, with no model
                // conversion.
                put("result", result)

                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = errorModel
                    )
                )
            }
        }
    }
}
