package com.ixsatix.module.ttxs.imageedit.common.statistic

/**
 * Names of the editor's function tabs as the analytics events report them.
 */
object ImageMarkSimilarStatistics {

    /** The first function tab of an event: the tab's label, in the image mark and the template editor alike ("" for none). */
    @JvmStatic
    fun getFunTabName(tab: String?, isImageMark: Boolean): String = tab ?: ""
}
