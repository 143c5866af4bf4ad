package com.ixsatix.module.ttxs.imageedit.bean.record

/**
 * id: 图层id
 * type：若type有值，表示树的非叶子节点，为功能型节点(是子母关系)
 * children：子节点
 */
data class FilterNodeData(
    val id: Long,
    val type: Int?,
    val children: List<FilterNodeData>?
)
