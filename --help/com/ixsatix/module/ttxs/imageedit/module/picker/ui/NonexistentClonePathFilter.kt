package com.ixsatix.module.ttxs.imageedit.module.picker.ui

/**
 * @Description 不存在的图片过滤
 */
internal class NonexistentClonePathFilter(private val selectedPaths: ArrayList<String>) : (String) -> Boolean {
    /**
     * Accepts a path only when selectedPaths does not already contain it.
     */
    override fun invoke(path: String): Boolean {
        return !selectedPaths.contains(path)
    }
}
