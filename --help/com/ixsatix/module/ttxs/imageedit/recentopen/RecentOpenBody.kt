package com.ixsatix.module.ttxs.imageedit.recentopen

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Sent as JSON key "use_type". Renaming the Kotlin property leaves the wire format unchanged.
 * Changing the annotation does not.
 */
data class RecentOpenBody(
    @SerializedName("use_type")
    val useType: Int
) : Serializable
