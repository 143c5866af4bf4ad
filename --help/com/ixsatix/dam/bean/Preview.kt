package com.ixsatix.dam.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the CREATOR that lint cannot see. Gson leaves an absent width or height at
 * 0; url stays reassignable.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Preview(
    @SerializedName("url")
    var url: String?,

    @SerializedName("partial_video")
    val partialVideo: String?,

    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int,

    @SerializedName("type")
    val type: String?,

    @SerializedName("video")
    val video: String?,

    @SerializedName("hex")
    val hex: String?
) : Parcelable
