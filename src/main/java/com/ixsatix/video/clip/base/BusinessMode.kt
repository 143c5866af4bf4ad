/*
 * Declares two business modes, NORMAL and SIMPLE, with no behavior attached.
 */
package com.ixsatix.video.clip.base

enum class BusinessMode {
    NORMAL, SIMPLE
}
