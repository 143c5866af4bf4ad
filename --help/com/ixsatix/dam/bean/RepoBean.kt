package com.ixsatix.dam.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RepoBean(
    @SerializedName(value = "id", alternate = ["repository_id"])
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: Int,
)
