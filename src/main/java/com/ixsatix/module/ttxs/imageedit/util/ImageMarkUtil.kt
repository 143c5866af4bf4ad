package com.ixsatix.module.ttxs.imageedit.util

/**
 * What the editor was opened for, kept until the panel it concerns has read it: the category to select first.
 */
object ImageMarkUtil {

    @JvmStatic
    var preSelectCategoryId: String? = null

    private var markType = 0

    private var functionType = ""

    /** The type of the material the editor was opened on (0 while none is known). */
    @JvmStatic
    fun getMarkType(): Int = markType

    /** The tool panel (function type) that material belongs to; empty while none is known. */
    @JvmStatic
    fun getFunctionType(): String = functionType

    private var enterTab: String? = null

    private var externalResourceId: Long? = null

    /** The tab the panel opens on ("color": the background panel's colour tab); the panel clears it once read. */
    @JvmStatic
    fun getEnterTab(): String? = enterTab

    @JvmStatic
    fun setEnterTab(tab: String?) {
        enterTab = tab
    }

    /** A material handed in from outside the editor for its panel to pick (the filter panel's filter id); cleared once read. */
    @JvmStatic
    fun getExternalResourceId(): Long? = externalResourceId

    @JvmStatic
    fun setExternalResourceId(id: Long?) {
        externalResourceId = id
    }
}
