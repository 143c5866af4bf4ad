/*
 * Handles REQUEST_CREATE_BACKGROUND results. If BackgroundImageMenuFragment is not already
 * current, it shows a new one created with argument 3. It then posts the result to whatever
 * fragment is current.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.background.image.BackgroundImageMenuFragment
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

/**
 * 背景图片回调处理分发
 */
class BackgroundResultIntercept : BaseResultIntercept() {

    private val handler: (InterceptResult) -> Unit = {
        if (it.imageEditorManager.currentFragment !is BackgroundImageMenuFragment) {
            it.imageEditorManager.showFragment(
                BackgroundImageMenuFragment.newInstance(3)
            )
        }
        postResult(it)
    }

    init {
        handlers[AppConstants.REQUEST_CREATE_BACKGROUND] = handler
    }

}
