/*
 * Declares four plain loading states with no values or behavior attached.
 */
package com.ixsatix.video.clip.edit.model

/**
 * 状态
 */
enum class Status {
    Idle,
    Loading,
    Loaded,
    Error
}
