package com.ixsatix.module.ttx.photomatting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both entries are optional; the payment dialog reads only gaodou text.
 */
data class MattingPayTipsModel(
    @SerializedName("matting")
    val matting: MattingModel? = null,
    @SerializedName("gaodou")
    val gaodou: MattingModel? = null
): Serializable
