package com.ixsatix.module.ttx.photomatting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Quantities default to zero and text to null when absent.
 */
data class MattingModel(
    @SerializedName("personal_quantity")
    val personalQuantity: Int = 0,
    @SerializedName("org_quantity")
    val org_quantity: Int = 0,
    @SerializedName("text")
    val text: String? = null
) : Serializable
