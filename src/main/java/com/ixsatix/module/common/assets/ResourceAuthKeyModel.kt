/*
 * Serializable holder of the auth key reply, mapped from JSON by Gson names; domains may be null.
 */
package com.ixsatix.module.common.assets

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResourceAuthKeyModel(
    @SerializedName("auth_key") val authKey: String,
    @SerializedName("effective_time")val effectiveTime: Int = 0,
    val domains: List<String>?
):Serializable
