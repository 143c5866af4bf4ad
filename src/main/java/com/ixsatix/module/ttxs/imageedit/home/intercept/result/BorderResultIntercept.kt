/*
 * Handles REQUEST_CREATE_BORDER results. It switches to a new BorderMenuFragment if another
 * fragment is current, then posts the result to the current fragment.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.border.BorderMenuFragment
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

/**
 * 边框回调处理分发
 */
class BorderResultIntercept : BaseResultIntercept() {

    private val handler: (InterceptResult) -> Unit = {
        val isTap = it.data.getBooleanExtra("is_from_matrial", false)
        if (it.imageEditorManager.currentFragment !is BorderMenuFragment) {
            // isTap comes from is_from_matrial and defaults to false; it matters only when a new
            // fragment is created, since an open BorderMenuFragment is kept.
            it.imageEditorManager.showFragment(BorderMenuFragment.newInstance(isTap))
        }
        postResult(it)
    }
    init {
        handlers[AppConstants.REQUEST_CREATE_BORDER] = handler
    }

}
