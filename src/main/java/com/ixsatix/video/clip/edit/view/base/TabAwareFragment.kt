package com.ixsatix.video.clip.edit.view.base

/**
 * A page of a panel's tab row (BaseVideoPagerFragment) told when its tab is selected, selected again
 * or left: the tab's index and the row's tab count.
 */
interface TabAwareFragment {
    fun onFragmentSelectedFromTab(curIndex: Int, tabCnt: Int)

    fun onFragmentReSelectedFromTab(curIndex: Int, tabCnt: Int)

    fun onFragmentDeSelectFromTab(curIndex: Int, tabCnt: Int)
}
