/*
 * Creates a new two-column vertical staggered grid layout manager on every call, so no instance is
 * shared.
 */
package com.ixsatix.video.clip.history

import androidx.recyclerview.widget.StaggeredGridLayoutManager

object StaggeredGridLayoutManagerFactory : () -> StaggeredGridLayoutManager {
    override fun invoke(): StaggeredGridLayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }
}
