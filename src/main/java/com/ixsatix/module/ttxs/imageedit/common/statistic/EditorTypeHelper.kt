package com.ixsatix.module.ttxs.imageedit.common.statistic

import com.ixsatix.module.ttxs.imageedit.common.constant.PhotoEditorHostPageType

/**
 * The editor an analytics event names, from the host page the editor serves.
 */
object EditorTypeHelper {

    @JvmStatic
    fun getEditorType(hostPageType: String?): String =
        if (PhotoEditorHostPageType.HOST_PAGE_IMG_MARK_TYPE == hostPageType) "图片标记编辑器" else "图片模板编辑器"
}
