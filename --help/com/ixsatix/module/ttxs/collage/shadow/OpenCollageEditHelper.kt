package com.ixsatix.module.ttxs.collage.shadow

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.foundations.sdk.core.NumberUtils
import android.app.Activity
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * 打开 拼 视 频 编 辑
 */
fun openCollageEditActivity(activity: Activity, typeIdentification: String) {
    // These are substring checks in this order, so an identification containing both "template"
    // and "free" opens the default mode. One matching none of them opens nothing.
    if (typeIdentification.contains("template")) {
        //打开拼图拼视频编辑页面
        WindSharedInfoManager.getInstance().setSource("工具-拼图拼视频")
        ShadowManager.getCollageBridge().openCollage(
            activity, ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_DEFAULT
        )
    } else if (typeIdentification.contains("free")) {
        WindSharedInfoManager.getInstance().setSource("工具-自由拼图")
        //打开自由拼图编辑页面
        val suffix = typeIdentification.substringAfter("free")
        // One separator character after "free" is skipped before parsing, so "free_3" gives 3. A
        // suffix of one character or less gives 0.
        val sizeIndex: Long =
            if (suffix.length > 1) NumberUtils.toLong(suffix.substring(1)) else 0L
        ShadowManager.getCollageBridge().openCollage(
            activity,
            ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_FREE,
            sizeIndex
        )
    } else if (typeIdentification.contains("long")) {
        WindSharedInfoManager.getInstance().setSource("工具-长图拼图")
        //打开长图拼图编辑页面
        ShadowManager.getCollageBridge()
            .openCollage(activity, ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_SPLICE)
    }
}
