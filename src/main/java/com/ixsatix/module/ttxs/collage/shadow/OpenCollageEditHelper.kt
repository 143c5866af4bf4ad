package com.ixsatix.module.ttxs.collage.shadow

import analytics.AnalyticsReporter
import android.app.Activity
import com.ixsatix.shadowinterface.manager.ShadowManager
import parsing.NumberParser

/**
 * 打开 拼 视 频 编 辑
 */
fun openCollageEditActivity(activity: Activity, typeIdentification: String) {
    // These are substring checks in this order, so an identification containing both "template"
    // and "free" opens the default mode. One matching none of them opens nothing.
    if (typeIdentification.contains("template")) {
        //打开拼图拼视频编辑页面
        AnalyticsReporter.getInstance().recordSource("工具-拼图拼视频")
        ShadowManager.getCollageBridge().openCollage(
            activity, ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_DEFAULT
        )
    } else if (typeIdentification.contains("free")) {
        AnalyticsReporter.getInstance().recordSource("工具-自由拼图")
        //打开自由拼图编辑页面
        val suffix = typeIdentification.substringAfter("free")
        // One separator character after "free" is skipped before parsing, so "free_3" gives 3. A
        // suffix of one character or less gives 0.
        val sizeIndex: Long =
            if (suffix.length > 1) NumberParser.parseLong(suffix.substring(1), 0L) else 0L
        ShadowManager.getCollageBridge().openCollage(
            activity,
            ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_FREE,
            sizeIndex
        )
    } else if (typeIdentification.contains("long")) {
        AnalyticsReporter.getInstance().recordSource("工具-长图拼图")
        //打开长图拼图编辑页面
        ShadowManager.getCollageBridge()
            .openCollage(activity, ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_SPLICE)
    }
}
