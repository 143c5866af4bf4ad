package com.ixsatix.module.ttxs.imageedit.bean.template

import java.io.Serializable

/**
 * description: 绘制时候的抠图数据
 */
data class MattingDataBean(
    val tag: String? = "",
    val originImageUrl: String? = "" // 抠图前的图片的URL
) : Serializable
