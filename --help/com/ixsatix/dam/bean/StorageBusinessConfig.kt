package com.ixsatix.dam.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class StorageBusinessConfig(
    @SerializedName("storage_business")
    val storageBusiness: Boolean = false,
) : Serializable
