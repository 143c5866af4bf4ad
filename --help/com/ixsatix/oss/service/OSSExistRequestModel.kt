package com.ixsatix.oss.service

import java.io.Serializable

/**
 * Body for checkExist. isExist always sends a one-element list.
 */
data class OSSExistRequestModel(
    val urls: List<String>
) : Serializable
