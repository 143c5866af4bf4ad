package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 渲染效果 - 蒙版模式
 */
@Keep
public enum MaskMode {
    /**
     * The JSON names are camelCase. Gson reads an unknown name as null.
     */
    @SerializedName("alpha") ALPHA,
    @SerializedName("invertedAlpha") INVERTED_ALPHA,
    @SerializedName("luma") LUMA,
    @SerializedName("invertedLuma") INVERTED_LUMA
}
