/*
 * Handles the imageBox entry into the mark flow. When the params hold an imageUrl, the context is
 * an Activity and the url is a String, it builds an ImageEditorOpenModel whose matting result path
 * is that url. It then starts the Mark editor and returns true. Otherwise it returns false.
 */
package com.ixsatix.module.ttxs.imageedit.launch

import android.app.Activity
import android.content.Context
import com.ixsatix.module.ttxs.imageedit.router.ImageEditorRouter
import com.ixsatix.module.ttxs.photoedit.shadow.AutoMattingResult
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import routing.RouteHandler

/**
 * mark主流程 从ImageBox过来
 * ```
 *     http://host/mark/imageBox?from=xxx&imageUrl=xxx
 * ```
 *
 */
internal class ImageBoxRouteHandler : RouteHandler {
    override fun onAction(context: Context, path: String, params: MutableMap<String, out Any?>): Boolean {
        params.let {
            // A missing imageUrl key, or one mapped to null, ends the handler with false before
            // the context is checked.
            val imageUrl = it["imageUrl"] ?: return false
            if (context is Activity && imageUrl is String) {
                val from = it["from"] as? String ?: "未知"
                val openModel = ImageEditorOpenModel().apply {
                    toolMode = -1
                    createType = 1
                    editFrom = from
                    isPureMarkRoute = false
                    autoMattingResult = AutoMattingResult().apply {
                        mattingResultPath = imageUrl
                    }
                }
                ImageEditorRouter.Mark.start(openModel)
                return true
            }
        }
        return false
    }
}
