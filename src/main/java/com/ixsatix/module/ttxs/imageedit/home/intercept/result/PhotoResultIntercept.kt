/*
 * Registers request code 110 and forwards its results unchanged to the current fragment once it is
 * resumed.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

/**
 * 照片选择回调处理分发
 */
class PhotoResultIntercept : BaseResultIntercept() {

    private val handler: (InterceptResult) -> Unit = {
        postResult(it)
    }

    init {
        handlers[110] = handler
    }

}
