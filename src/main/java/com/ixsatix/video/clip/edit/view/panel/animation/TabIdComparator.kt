/*
 * Swaps compareValues arguments on tab ids, giving the order mapToTabUI's sort uses.
 */
package com.ixsatix.video.clip.edit.view.panel.animation

import com.ixsatix.video.clip.edit.model.CmsTab

/**
 * 从大到小排序
 */
class TabIdComparator: Comparator<CmsTab> {
    override fun compare(o1: CmsTab, o2: CmsTab): Int {
        return compareValues(o2.id, o1.id)
    }
}
