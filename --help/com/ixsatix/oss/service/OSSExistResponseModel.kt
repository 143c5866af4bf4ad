package com.ixsatix.oss.service

import java.io.Serializable

/**
 * isExist picks the entry whose url equals the queried string exactly.
 */
data class OSSExistResponseModel(
    val exist: Boolean,
    val url: String
) : Serializable
