package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * GNB字体元素模型
 */
data class GNBFontInfoModel(
    @SerializedName("id")
    val id:Number?=null,
    @SerializedName("name")
    val name:String?=null,
    @SerializedName("family")
    val family:String?=null,
    @SerializedName("style")
    val style:String?=null,//Style
    @SerializedName("weight")
    val weight:Number?=null,
    @SerializedName("alias")
    val alias:String?=null,
    @SerializedName("preview")
    val preview: GNBFontPreviewModel?=null,
    @SerializedName("ttf_size")
    val ttfSize:Number?=null,
    @SerializedName("ttf")
    val ttf:String?=null,
    @SerializedName("price")
    val price:Number?=null,//Price
    @SerializedName("authorization_id")
    val authorizationId:Number?=null,
    @SerializedName("authorization")
    val authorization:Map<String,Any>?=null,
    @SerializedName("lang")
    val lang:String?=null,//Language
)
