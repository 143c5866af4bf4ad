package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 编辑素材 Tab 配置
 */
@Keep
data class CmsTabConfig(
    val type: String? = null
) : Serializable
