package com.ixsatix.module.ttxs.imageedit.picture.filter.bean

/**
 * Identifies one filter and its category; either id may be null.
 */
data class SimpleResourceBean(
    val materialId: Long?,      // 滤镜ID
    val categoryId: String?     // 滤镜分类ID
)
