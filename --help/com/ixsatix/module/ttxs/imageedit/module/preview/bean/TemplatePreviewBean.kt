package com.ixsatix.module.ttxs.imageedit.module.preview.bean

import com.ixsatix.painter.core.model.PainterInfo
import java.io.Serializable

/**
 * The bean is Serializable, so painterInfo must be serializable as well, or serializing a bean
 * fails.
 */
data class TemplatePreviewBean(
        val painterInfo: PainterInfo,
        var localPath: String?,
        val showGlobalWatermark: Boolean = false,
        val workId: Long = 0,
        val templateId: Long = 0,
        /**对应资源输出服务中Id*/
        val exportTaskId: String,
        val posInViewPager: Int
) : Serializable
