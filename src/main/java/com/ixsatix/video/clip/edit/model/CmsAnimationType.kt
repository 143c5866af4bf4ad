package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

/**
 * Code sees the string values, not the constant names.
 */
@Keep
object CmsAnimationType {
    const val ANIM_IN = "enter" // 入场动画 Enter
    const val ANIM_ON = "show" // 停留动画 Show
    const val ANIM_OUT = "leave" // 退场动画 Leave
}
