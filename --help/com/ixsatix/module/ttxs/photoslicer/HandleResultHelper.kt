package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.module.common.configs.AppConfigNew
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils

/**
 * Copies the slicer images under one shared timestamp, saves optional mark images before and after
 * them, then opens the save/share screen. Does nothing when resultImagePaths is missing or empty.
 */
fun handleResult(activity: Activity, params: Map<String, Any?>) {
    (params["resultImagePaths"] as List<String>?)?.let {
        if (it.isEmpty()) {
            return
        }
        ContinuationResumer.launch {
            AppConfigNew.externalMediaSavePath
            val time = System.currentTimeMillis()

            val startMarkImage: String? =
                ShadowManager.getPlatformBridge().getStartMarkImage()
            if (!startMarkImage.isNullOrEmpty()) {
                val index = 0
                // The leading mark takes index 0, so the sliced images are numbered from 1.
                val name = "image_slicer_${time}_$index.png"
                BitmapWriter.saveImage(activity, startMarkImage, name)
            }

            val finalPaths = mutableListOf<String>()
            // Each copy keeps its source extension, e.g. "a.jpg" at i = 0 becomes
            // image_slicer_<time>_1.jpg. A path with no "." uses the whole path as the extension.
            it.forEachIndexed { i, path ->
                val name = "image_slicer_${time}_${i + 1}.${
                    path.substring(
                        path.lastIndexOf(".") + 1
                    )
                }"
                val result = BitmapWriter.copyImage(path, name)
                if (result is BitmapWriter.ImageDecodeResult.FileImageResult) {
                    finalPaths.add(result.path);
                } else {
                    finalPaths.add(path)
                }
            }

            val endMarkImage: String? =
                ShadowManager.getPlatformBridge().getEndMarkImage()
            if (!endMarkImage.isNullOrEmpty()) {
                // This is the index after the last slice. With 3 slices named 1 to 3, this one is
                // 4.
                val index = finalPaths.count() + 1
                val name = "image_slicer_${time}_${index}.png"
                BitmapWriter.saveImage(activity, endMarkImage, name)
            }

            val map = hashMapOf<String, Any?>()
            map["image_paths"] = ArrayList(finalPaths)

            val payInfo = params["payInfo"] as? String
            if (!payInfo.isNullOrEmpty()) {
                val balanceResult: BalanceResultEvent? =
                    JsonUtils.getInstance().fromJson(payInfo, BalanceResultEvent::class.java)
                if (balanceResult != null) {
                    map["balance_result"] = balanceResult
                    map["work_id"] = balanceResult.workId

                    // Non-numeric ids are dropped. If the extra map or the key is missing, the
                    // value is longArrayOf(0).
                    map["material_ids"] = balanceResult.extra?.get("material_ids")?.toString()
                        ?.split(",")?.mapNotNull { x -> x.toLongOrNull() }?.toLongArray() ?: longArrayOf(0)
                    map["product_material_ids"] = balanceResult.extra?.get("product_material_ids")?.toString()
                        ?.split(",")?.mapNotNull { x -> x.toLongOrNull() }?.toLongArray() ?: longArrayOf(0)
                }
            }

            // materialId is forwarded only when it is an Int. Other types are ignored.
            val templateId = params["materialId"] as? Int
            if (templateId != null) {
                map["material_id"] = templateId
            }
            ShadowManager.getPlatformBridge().startImageSaveShareActivity(
                activity, 7, map
            )
        }
    }

}
