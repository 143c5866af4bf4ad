package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment

/** Which panels the editor's batch toolbar (apply to every page) serves (EditorToolbarUIDelegate). */
object ImageMarkFragmentUtil {

    /** A tool's material menu: what it adds may go onto every page, so the batch switch shows. */
    @JvmStatic
    fun isBatchSwitchFragment(fragment: ImageMarkBaseFragment<*, *>): Boolean = fragment is MenuBaseFragment<*, *>

    /** An element's property panel: it edits the element on every page while batch mode is on. */
    @JvmStatic
    fun isBatchModeFragment(fragment: ImageMarkBaseFragment<*, *>): Boolean = fragment.isPropertyTypeMenu()

    /** On a single page only the material menus keep the batch toolbar. */
    @JvmStatic
    fun isSimpleBatchModeFragment(fragment: ImageMarkBaseFragment<*, *>): Boolean = fragment is MenuBaseFragment<*, *>
}
