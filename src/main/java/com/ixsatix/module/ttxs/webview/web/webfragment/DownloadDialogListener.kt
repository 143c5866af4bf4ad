/*
 * Receives downloader callbacks for one download started by BaseWebFragment and drives its loading
 * dialog. Progress updates the dialog's percentage, completion dismisses it and installs the file
 * if it is installable, and an error dismisses it and shows a failure toast. Pending, paused and
 * warn do nothing.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.VersionUtils
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

import app.common.toast.ToastUtils
import mathutils.MathUtils

import java.io.File

class DownloadDialogListener(
    private val loadingDialog: LoadingDialog,
    private val file: File
) : FileDownloadListener() {
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun completed(task: BaseDownloadTask?) {
        loadingDialog.dismiss()
        // Installs only when the file exists and VersionUtils reports it installable; otherwise
        // the dialog simply closes.
        if (file.exists() && VersionUtils.isInstallable(IxsatixApplication.getContext(), file.absolutePath)){
            VersionUtils.install(IxsatixApplication.getContext(),file.absolutePath)
        }
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        loadingDialog.dismiss()
        ToastUtils.show("下载失败")
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        // The fraction times 100, e.g. 512 of 2048 bytes gives 25.0 before MathUtils.toPercent.
        val percent = MathUtils.toPercent((soFarBytes / (totalBytes * 1.0f)) * 100)
        loadingDialog.setPercent(percent)
    }

    override fun warn(task: BaseDownloadTask?) {

    }
}
