package com.ixsatix.module.ttx.photomatting.model

import java.io.Serializable

/**
 * Request body for completeMatting; data is sent as one string.
 */
data class MattingCompleteBody(
    val data: String
) : Serializable
