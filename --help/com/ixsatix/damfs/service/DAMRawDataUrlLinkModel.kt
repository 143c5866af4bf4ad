package com.ixsatix.damfs.service

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An empty links list makes uploadRawDataLinks return true without sending.
 */
class DAMRawDataUrlLinkModel : Serializable {
    var links: MutableList<Link> = mutableListOf()

    data class Link(
        @SerializedName("source_url")
        val sourceUrl: String,
        @SerializedName("target_url")
        val targetUrl: String
    ) : Serializable
}
