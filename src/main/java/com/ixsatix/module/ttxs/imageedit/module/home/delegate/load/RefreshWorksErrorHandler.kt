/*
 * Callback for the refresh-works task; like the load handler, it ignores the throwable and reports
 * the load finished to DownloadTaskHelper.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.ttxs.imageedit.works.download.DownloadTaskHelper

/**
 * refreshWorks 任务的回调，参数为可能出现的异常
 */
internal object RefreshWorksErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        DownloadTaskHelper.onLoadFinished()
    }
}
