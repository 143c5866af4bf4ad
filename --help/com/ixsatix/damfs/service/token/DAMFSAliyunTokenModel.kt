package com.ixsatix.damfs.service.token

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keep stops the shrinker renaming fields, which matters for host, read by its own name.
 */
@Keep
data class DAMFSAliyunTokenModel(
        @SerializedName("access_key_id")
        val accessKeyId: String? = null,
        @SerializedName("access_key_secret")
        val accessKeySecret: String? = null,
        @SerializedName("security_token")
        val securityToken: String? = null,
        @SerializedName("expiration")
        val expiration: String? = null,
        @SerializedName("endpoint")
        val endpoint: String? = null,
        @SerializedName("bucket_name")
        val bucketName: String? = null,
        val host: String? = null,
        @SerializedName("object_name")
        val objectName: String? = null
) : Serializable {
    /**
     * A null part prints as "null", so a missing objectName gives "host/null".
     */
    val finalUrl: String
        get() {
            return "$host/$objectName"
        }
}
