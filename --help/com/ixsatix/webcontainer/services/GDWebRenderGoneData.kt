package com.ixsatix.webcontainer.services

import java.io.Serializable

/**
 * Serializable, so it can be put into a Bundle. Only traceId must be non-null.
 */
data class GDWebRenderGoneData(
    val originUrl: String?, val currentUrl: String?, val associationId: String?, val traceId: String
) : Serializable
