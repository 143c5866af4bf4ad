package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean

/**
 * 同步图形类型改变数据
 * @param shapeType 图形类型
 * @param isFormInit 是否来自初始化触发
 * */
data class SyncShapeTypeChange(
    val shapeType: String,
    val isFormInit: Boolean,
    val isDefaultSelect: Boolean,
    val isTriggerListener: Boolean
)
