/*
 * Callback for the load task that reports the load finished to DownloadTaskHelper; the throwable,
 * null or not, is ignored.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.ttxs.imageedit.works.download.DownloadTaskHelper

/**
 * load 任务的回调，参数为可能出现的异常
 */
internal object LoadErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        DownloadTaskHelper.onLoadFinished()
    }
}
