package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a response that omits keys still builds.
 * expiration stays a raw string and is never parsed here.
 */
@Keep
data class OrgToken(
        @SerializedName("access_key_id") val accessKeyId: String? = null,
        @SerializedName("access_key_secret") val accessKeySecret: String? = null,
        @SerializedName("bucket_name") val bucketName: String? = null,
        @SerializedName("security_token") val securityToken: String? = null,
        @SerializedName("endpoint") val endpoint: String? = null,
        @SerializedName("object_name") val objectName: String? = null,
        @SerializedName("host") val host: String? = null,
        @SerializedName("expiration") val expiration: String? = null

)
