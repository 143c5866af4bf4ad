package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A tab of the material library: its id, its parent tab's id and name, its kind (config.type) and its sub-tabs.
 */
@Keep
data class CmsTab(
    val id: Long = 0,
    val parentId: Long = 0,
    val name: String? = null,
    val config: CmsTabConfig = CmsTabConfig(),
    val children: List<CmsTab> = emptyList()
) : Serializable
