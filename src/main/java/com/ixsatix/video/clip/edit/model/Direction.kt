/*
 * Names the two horizontal sides, Left and Right, as enum constants.
 */
package com.ixsatix.video.clip.edit.model

enum class Direction {
    Left,
    Right
}
