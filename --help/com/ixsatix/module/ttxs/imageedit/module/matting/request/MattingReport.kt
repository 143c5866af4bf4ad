package com.ixsatix.module.ttxs.imageedit.module.matting.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * resultUrl is sent as "result_image"; content keeps its own name.
 */
@Keep
data class MattingReport constructor(
    //结果url
    @SerializedName("result_image")
    private val resultUrl: String,
    //报告内容
    private val content: String

)
