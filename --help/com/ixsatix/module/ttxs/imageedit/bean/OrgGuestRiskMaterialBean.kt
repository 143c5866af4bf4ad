package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 错误内容 风控接口
 */
class OrgGuestRiskMaterialBean(
    @SerializedName(value = "content_id")
    val contentId:Long,
    val payment:String,
):Serializable,Cloneable {
    /**
     * Public so callers can copy it; returns Any, so callers must cast.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
