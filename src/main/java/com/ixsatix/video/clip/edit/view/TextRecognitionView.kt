package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The editor screen's layer over the preview for the caption recognition (its layouts place it; no code calls it). */
class TextRecognitionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
