/*
 * Serves bridge requests to pick media by opening the native picker and turning its outcome into a
 * result model. A null params model fails at once. Otherwise the pick manager's web-pins callback
 * is reset and the picker is opened. Of the success, cancel and other-result outcomes, only the
 * first to arrive is delivered; later ones are dropped through a local flag. Picked paths are
 * turned one by one into asset models, and each model's size, duration and MIME type are read from
 * the file.
 */
package com.huaban.android.gnb

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils2
import com.ixsatix.foundations.sdk.core.GifUtils
import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBHuaBanMediaAssetModel
import com.ixsatix.gnb.models.GNBHuaBanMediaChooseResultModel
import com.ixsatix.gnb.services.MediaChooser
import com.github.penfeizhou.animation.apng.decode.e_2
import com.huaban.android.manager.HuaBanPickManager
import com.valdelix.util.GDMediaUtil
import q3.BridgeError

class GNBHuabanMediaServiceObserverImpl : MediaChooser {
    override fun huabanMediaProviderDidChooseMedia(
        model: GNBHuaBanChooseMediaParamsModel?,
        callback: (GNBHuaBanMediaChooseResultModel?, BridgeError?) -> Unit
    ) {
        // Only the first result reported by the picker is delivered
        var isCallback = false
        if (model == null) {
            callback(null, BridgeError("参数不能为空"))
            return
        }

        // A null count means a single pick.
        val count = model.count?.toInt() ?: 1
        HuaBanPickManager.resetWebPinsCallback()
        val mediaType = model.type.orEmpty()

        // The flag is true only when the type is exactly "pins". A null type becomes an empty
        // string and opens the other mode.
        HuaBanPickManager.pick(mediaType == "pins",
            onSuccess = { paths ->
                if (isCallback) return@pick
                isCallback = true
                val result = GNBHuaBanMediaChooseResultModel(
                    assets = buildAssetModels(paths),
                    source = "images"
                )
                callback(result, null)
            },
            onCancel = {
                if (isCallback) return@pick
                isCallback = true
                callback(null, BridgeError("用户取消选择", -1001))
            },
            onOtherResult = { value ->
                if (isCallback) return@pick
                isCallback = true
                val result = GNBHuaBanMediaChooseResultModel(
                    assets = null,
                    source = "web_pins",
                    otherResult = value
                )
                callback(result, null)
            }, count
        )
    }

    private fun buildAssetModels(paths: List<String>): List<GNBHuaBanMediaAssetModel> {
        // The assetId is the path's hashCode, so a path picked twice gets the same id both times.
        return paths.map { raw ->
            val sizes = readImageSize(raw)
            val duration = readMediaDuration(raw)
            // A file gets "image/apng" only when it is an APNG and its duration is over 50. For
            // example, an APNG with a duration of 50 falls back to MimeTypeUtils, and a null MIME
            // type becomes an empty string.
            GNBHuaBanMediaAssetModel(
                assetId = raw.hashCode().toString(),
                path = raw,
                type = if (FileUtils2.isApng(raw) && duration > 50) "image/apng" else MimeTypeUtils.getMimeType(raw) ?: "",
                width = sizes[0],
                height = sizes[1],
                duration = duration
            )
        }
    }

    /**
     * The checks run in this order, so the first match wins. A file that matches none of them gets
     * a duration of 0.
     */
    private fun readMediaDuration(raw: String): Long {
        return when {
            FileUtils2.isGif(raw) -> GifUtils.getGifDuration(raw).toLong()
            // This uses integer division, so a reading of 12500 becomes 12.
            FileUtils2.isVideo(raw) -> GDMediaUtil.getMediaDuration(raw) / 1000
            FileUtils2.isApng(raw) -> e_2.a(raw).toLong()
            else -> 0L
        }
    }

    /**
     * buildAssetModels reads index 0 of the returned array as the width and index 1 as the height.
     */
    private fun readImageSize(raw: String): IntArray {
        return if (FileUtils2.isVideo(raw)) {
            FileUtils2.getVideoSize(raw)!!
        } else {
            AlbumUtils.getImageSize(IxsatixApplication.d(), raw)!!
        }
    }
}
