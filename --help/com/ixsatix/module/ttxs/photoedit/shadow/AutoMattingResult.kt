package com.ixsatix.module.ttxs.photoedit.shadow

import android.text.TextUtils
import java.io.Serializable

/**
 * 抠图结果 实体对象
 */
data class AutoMattingResult(
        /**
         * 抠图id
         */
        var mattingID: Long = 0,
        /**
         * 抠图结果地址 免抠图path
         */
        var mattingResultPath: String? = null,
        /**
         * 抠图原图地址
         */
        var mattingOriginImageUrl: String? = null,
        /**
         * 抠图原图宽
         */
        var mattingOriginImageWidth: Int = 0,
        /**
         * 抠图原图高
         */
        var mattingOriginImageHeight: Int = 0,
) : Serializable {
    /**
     * 抠图结果地址是否为空
     */
    private val isPathEmpty: Boolean
        get() = TextUtils.isEmpty(mattingResultPath)

    /**
     * 抠图原图宽高是否已获取到
     */
    fun hasMattingOriginSize(): Boolean = mattingOriginImageWidth > 0 && mattingOriginImageHeight > 0

    /**
     * 是否为空
     */
    val isEmpty: Boolean
        get() = mattingID <= 0 && isPathEmpty

    /**
     * 抠图是否无效
     */
    val isMattingEmpty: Boolean
        get() = mattingID <= 0 || TextUtils.isEmpty(mattingOriginImageUrl) || TextUtils.isEmpty(mattingResultPath)
}
