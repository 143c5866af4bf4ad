package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 渲染效果 - 蒙版资源类型
 */
@Keep
public enum MaskResourceType {
    /**
     * Gson maps the lower-case JSON values to these constants.
     */
    @SerializedName("mp4") MP4,
    @SerializedName("png") PNG,
    @SerializedName("apng") APNG
}
