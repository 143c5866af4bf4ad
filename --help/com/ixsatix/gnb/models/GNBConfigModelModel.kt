package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, giving Kotlin a no-arg constructor Gson can call.
 */
data class GNBConfigModelModel(
    @SerializedName("env")
    val env: String? = null,
    @SerializedName("run_mode")
    val runMode: String? = null,
    @SerializedName("x_channel_id")
    val xChannelId: String? = null,
    @SerializedName("host")
    val host: String? = null,
    @SerializedName("hua_ban_host")
    val huaBanHost: String? = null,
    @SerializedName("user_agent")
    val userAgent: String? = null
)
