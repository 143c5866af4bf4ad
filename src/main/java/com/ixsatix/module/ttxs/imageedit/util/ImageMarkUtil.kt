package com.ixsatix.module.ttxs.imageedit.util

/**
 * What the editor was opened for, kept until the panel it concerns has read it: the category to select first.
 */
object ImageMarkUtil {

    @JvmStatic
    var preSelectCategoryId: String? = null
}
