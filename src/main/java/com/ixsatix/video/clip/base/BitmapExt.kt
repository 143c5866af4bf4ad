package com.ixsatix.video.clip.base

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The bitmap stretched to the width-to-height ratio given, keeping its width: a 100x100 mask at
 * ratio 2 becomes 100x50.
 */
fun Bitmap.scaleBitmap(ratio: Float): Bitmap =
    Bitmap.createScaledBitmap(this, width, max(1, (width / ratio).roundToInt()), true)
