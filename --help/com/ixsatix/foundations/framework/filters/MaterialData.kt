package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 素材信息
 */
@Keep
data class MaterialData(
    val action_link: String, // 商品详情
    val img_url: String, // 资源url
    val redirect: String, // 资源跳转链接
    val bg_color: String, // 背景颜色
    val input: String, // 如果类型为“蒙层”, 展示文案
    val selected_channel_icon: String, // 如果类型为“频道”， 当被选中时候展示icon url
    val default_channel_icon: String, // 如果类型为“频道”， 默认情况下展示icon url
    val position: String, // 如果是“推荐内容”相对应的位置
    val bg_image: String, // 如果类型为“首页banner”， 它的背景图
    val subtitle: String, // 如果类型为“首页banner”， 它的副标题
    val main_title: String, // 如果类型为“首页banner”， 它的主标题
    val filter: FilterDataBean
) : Serializable
