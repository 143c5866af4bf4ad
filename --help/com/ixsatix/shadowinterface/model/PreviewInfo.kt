package com.ixsatix.shadowinterface.model

import java.io.Serializable

/**
 * The preview picture of a work or template handed to an editor: its address and size in pixels.
 */
data class PreviewInfo(
    var url: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
