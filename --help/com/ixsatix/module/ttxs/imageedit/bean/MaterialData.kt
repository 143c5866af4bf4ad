package com.ixsatix.module.ttxs.imageedit.bean

import java.io.Serializable

/**
 * Java serialization fails unless every field is serializable, so nested FilterDataBean must
 * implement Serializable too.
 */
data class MaterialData(
    val action_link:String,//跳转的路径
    val img_url:String,//图片路径
    val redirect:String,//重定向路径
    val bg_color:String,//背景色
    val input:String,
    val selected_channel_icon:String,
    val default_channel_icon:String,
    val position:String,
    val bg_image:String,//背景图
    val subtitle:String,//副标题
    val main_title:String,//主标题
    val filter:FilterDataBean
):Serializable
