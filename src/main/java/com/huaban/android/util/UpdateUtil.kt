package com.huaban.android.util

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.vector.update_app.service.DownloadService

/**
 * Downloads the app's new version and hands it to the installer, through DownloadService.
 */
object UpdateUtil {
    fun downloadApk(activity: Activity, url: String?, md5: String?) {
        if (url.isNullOrBlank()) return
        activity.startService(Intent(activity, DownloadService::class.java)
                .putExtra(DownloadService.EXTRA_URL, url)
                .putExtra(DownloadService.EXTRA_MD5, md5))
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show()
    }
}
