package com.ixsatix.video.clip.edit.model

/**
 * Covers no movement too, so a direction need not be nullable.
 */
enum class TimeRangeDirection {
    //向左移动
    Left,

    //向右移动
    Right,

    //没有移动
    UnChanged
}
