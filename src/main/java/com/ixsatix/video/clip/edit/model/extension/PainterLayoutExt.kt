/*
 * Keeps the material list in Layout.metaInfo under "materials", the same way as on Global, but
 * with Long ids. getMaterials installs an empty list when none is stored. putMaterialId changes
 * the id of an existing entry in place rather than adding a second entry.
 */
package com.ixsatix.video.clip.edit.model.extension

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.video.clip.edit.checkDebugCondition
import com.google.gson.internal.LinkedTreeMap

private fun PainterInfo.Layout.getMaterial(type: String): Map<String, Any?>? {
    return getMaterials().find {
        it["type"] == type
    }
}

/**
 * A missing or non-numeric id yields null rather than throwing.
 */
fun PainterInfo.Layout.getMaterialId(type: String): Long? {
    return getMaterials().find {
        it["type"] == type
    }?.let { (it["id"] as? Number)?.toLong() }
}

fun PainterInfo.Layout.getMaterials(): MutableList<Map<String, Any?>> {
    return (metaInfo["materials"] as? MutableList<Map<String, Any?>> ?: mutableListOf()).also {
        metaInfo["materials"] = it
    }
}

/**
 * Only the first entry matching type is updated. If no entry matches, a new id/type map is
 * appended to the stored list.
 */
fun PainterInfo.Layout.putMaterialId(id: Long, type: String) {
    val item = getMaterial(type)
    if (item == null) {
        getMaterials().add(LinkedTreeMap<String, Any?>().also {
            it["id"] = id
            it["type"] = type
        })
    } else {
        when (item) {
            is MutableMap<*, *> -> {
                ((item as MutableMap<String, Any?>)["id"]) = id
            }
            is LinkedTreeMap<*, *> -> {
                ((item as LinkedTreeMap<String, Any?>)["id"]) = id
            }
            else -> {
                checkDebugCondition(true, "putMaterial error")
            }
        }
    }
}

/**
 * The index ends at the last match, so only the last entry of that type is removed and any earlier
 * duplicates stay.
 */
fun PainterInfo.Layout.removeMaterialId(type: String) {
    val item = getMaterials()
    var index = -1
    item.forEachIndexed { i, map ->
        if (map["type"] == type) {
            index = i
        }
    }
    if (index != -1) {
        item.removeAt(index)
    }
}
