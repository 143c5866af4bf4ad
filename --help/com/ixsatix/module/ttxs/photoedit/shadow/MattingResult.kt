package com.ixsatix.module.ttxs.photoedit.shadow

import android.text.TextUtils
import java.io.Serializable

/**
 * 抠同款结果
 * mattingID：抠同款素材ID
 * originImageUrl：原扣同款图url
 * path：当前url
 * replaceTag: 替换标记
 */
data class MattingResult(
    val mattingID: Long,
    val originImageUrl: String = "",
    val path: String = "",
    var replaceTag: String? = ""
) : Serializable {

    /**
     * Needs both a non-positive id and an empty path.
     */
    fun isEmpty(): Boolean = mattingID <= 0 && isPathEmpty()

    fun isPathEmpty(): Boolean = TextUtils.isEmpty(path)

    /**
     * Stricter than isEmpty: any one of the three missing counts as empty.
     */
    fun isMattingEmpty(): Boolean = mattingID <= 0
            || TextUtils.isEmpty(originImageUrl)
            || TextUtils.isEmpty(path)

    fun isReplaceTagEmpty(): Boolean = TextUtils.isEmpty(replaceTag)
}
