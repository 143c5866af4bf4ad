/*
 * Holds one shape style selection: its position, its nullable category bean, and flags for default
 * selection and clicks.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean

data class ScrawlStyleSelectResource(
    val shapePosition: Int,
    val curFinalImageMarkCategoryBean: ImageMarkCategoryBean?,
    val isDefaultSelect: Boolean,
    /** 是否是通过点击触发的 */
    val isTriggerClick: Boolean
)
