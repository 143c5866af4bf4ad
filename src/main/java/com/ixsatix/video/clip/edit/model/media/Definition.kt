/*
 * Export definitions, each a pair of short side and integer-computed long side: 480 to 640 (4:3),
 * 720 to 1280 and 1080 to 1920 (16:9).
 */
package com.ixsatix.video.clip.edit.model.media

enum class Definition {
    P480, P720, P1080;

    val resolution: Pair<Int, Int>
        get() = when (this) {
            P480 -> 480 to (480 * 4 / 3)

            P720 -> 720 to (720 * 16 / 9)
            P1080 -> 1080 to (1080 * 16 / 9)
        }
}
