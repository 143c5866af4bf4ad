package com.ixsatix.module.ttxs.imageedit.module.matting.request

import androidx.annotation.Keep

/**
 * Wraps a single string, serialized under the key "content".
 */
@Keep
data class MattingRequest constructor(
        val content: String
)
