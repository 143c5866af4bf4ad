/*
 * Holds a subset thumbnail's width, height and an optional SVG string.
 */
package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep

@Keep
data class FontSubsetThumbnail(val width: Int, val height: Int, val svg: String?)
