/*
 * Reads and writes cover and material entries in Global.metaInfo. getMaterials stores an empty
 * list under "materials" when the entry is missing or is not a list, so callers always change the
 * stored list itself.
 */
package com.ixsatix.video.clip.edit.model.extension

import com.ixsatix.painter.editor.model.clip.Global
import com.google.gson.internal.LinkedTreeMap

fun Global.getCoverId(): String? {
    return metaInfo["coverId"] as? String
}

fun Global.getCoverType(): String? {
    return metaInfo["coverSource"] as? String
}

/**
 * If several entries share a type, the first one wins. A missing or non-numeric id throws on the
 * cast.
 */
fun Global.getMaterialId(type: String): Int? {
    return getMaterials().find {
        it["type"] == type
    }?.let { (it["id"] as Number).toInt() }
}

fun Global.getMaterials(): MutableList<Map<String, Any?>> {
    return (metaInfo["materials"] as? MutableList<Map<String, Any?>> ?: mutableListOf()).also {
        metaInfo["materials"] = it
    }
}

fun Global.putMaterialId(id: Int, type: String) {
    // Replaces any existing entry of the same type, so getMaterialId returns the new id.
    val materials = getMaterials()
    materials.removeAll { it["type"] == type }
    materials.add(LinkedTreeMap<String, Any>().also {
        it["id"] = id
        it["type"] = type
    })
}

fun Global.setCoverId(id: String?) {
    metaInfo["coverId"] = id
}

fun Global.setCoverType(type: String?) {
    metaInfo["coverSource"] = type
}
