/*
 * Suspends until Config.load completes, so callers have a top-level suspending entry point.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.clip.Config

suspend fun loadConfig() {
    Config.load()
}
