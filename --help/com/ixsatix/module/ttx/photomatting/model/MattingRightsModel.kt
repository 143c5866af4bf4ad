package com.ixsatix.module.ttx.photomatting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts are held as strings, not numbers; each Kotlin default is "0".
 */
data class MattingRightsModel(
    val identifier: String? = null,
    @SerializedName("goods_type_enum")
    val goodsTypeEnum: String? = null,
    /**
     * 累计
     */
    val total: String = "0",

    /**
     * 已使用
     */
     val used: String = "0",

    /**
     * 待审核
     */
    val wait: String = "0"
): Serializable
