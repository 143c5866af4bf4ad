/*
 * Minimum checkpoint time, and the same time as a frame count.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.video.clip.edit.durationToFrameCount

const val CheckpointMinTime = 150L

val CheckpointMinOffset: Int = durationToFrameCount(CheckpointMinTime)
