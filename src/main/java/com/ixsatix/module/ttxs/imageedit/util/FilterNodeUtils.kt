package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.bean.record.FilterNodeData

/**
 * The filter nodes of the org search APIs from a filter id: "parentId,childId,..." is one path,
 * each id the child of the one before.
 */
object FilterNodeUtils {

    @JvmStatic
    fun parseFilterNodes(filterId: String?): List<FilterNodeData> {
        val ids = filterId.orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        val root = ids.foldRight(null as FilterNodeData?) { id, child ->
            FilterNodeData(id, null, child?.let { listOf(it) })
        }
        return listOfNotNull(root)
    }
}
