package com.ixsatix.module.common.model

import android.graphics.Path

/**
 * All fields are var, so mutating one changes equals and hashCode.
 */
data class ExportPreviewModel(var imagePath: String,
                              var painterWidth: Float,
                              var painterHeight: Float,
                              var fontPaths: List<Path>)
