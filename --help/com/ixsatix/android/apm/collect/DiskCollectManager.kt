package com.ixsatix.android.apm.collect

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.shadowinterface.manager.ShadowManager

import coroutine.ContinuationResumer as CoroutineLauncher

import app.common.storage.KeyValueStore

/**
 * 磁盘空间资源采集上报
 */
object DiskCollectManager {

    private var application: Application? = null

    private val diskStats = DiskInfoCollect.AppDiskInfo()

    private var uploaded = false

    private val mainHandler = Handler(Looper.getMainLooper())

    private val uploadTask: () -> Unit = {
        uploaded = true
        diskStats.reportDiskInfo()
        saveSampleTime()
    }

    // One instance for posting and removing, so the delayed upload can be cancelled
    private val uploadRunnable = Runnable { uploadTask() }

    fun start(application: Application) {
        DiskCollectManager.application = application

        // Any nonzero number enables collection. An unset or null variable falls back to "1",
        // which means on.
        val isOpen = (ShadowManager.getABBridge().getVariableValue("gdmobile_apm_disk_stat", "1") ?: "1").toInt() != 0

        if (isOpen) {

            if (!isSampleExpired()) {
                return
            }

            // Collection starts 10 s after start(), posted on the main looper.
            mainHandler.postDelayed({
                scheduleCollect(application)
            }, 10 * 1000L)
        }
    }

    private fun isSampleExpired(): Boolean {

        if (this.application == null) return false

        // A stored 0 means never sampled, and it always counts as expired.
        val lastSampleTime = KeyValueStore.getInstance().getLong("sp_key_gd_mobile_disk_stat_sample", 0L)
        // sample at most once every 7 days
        return System.currentTimeMillis() - lastSampleTime >= 604800000L
    }

    /**
     * This runs after the report, so the 7-day window counts from the upload.
     */
    private fun saveSampleTime() {
        if (this.application == null) return

        KeyValueStore.getInstance().putLong("sp_key_gd_mobile_disk_stat_sample", System.currentTimeMillis())
    }

    private fun scheduleCollect(application: Application) {
        // The first of two events uploads: collection finishing or the 60 s timer. The uploaded
        // flag keeps the coroutine from reporting a second time.
        CoroutineLauncher.launch {
            DiskInfoCollect.collectAppDiskInfo(application, diskStats)
            if (!uploaded) {
                mainHandler.removeCallbacks(uploadRunnable)
                uploadTask()
            }
        }
        // upload whatever has been collected if collecting takes longer than a minute
        mainHandler.postDelayed(uploadRunnable, 60 * 1000L)
    }


    /**
     * Every value is sent as a string, in whatever state diskStats holds at upload time.
     */
    private fun DiskInfoCollect.AppDiskInfo.reportDiskInfo() {
        GdApmDataWrapper.customLog("apm", "app_disk_info_collect")
            .fill("device_disk_total_space", totalBytes.toString())
            .fill("device_disk_total_space_duration", totalBytesStatDuration.toString())
            .fill("device_disk_free_space", freeBytes.toString())
            .fill("device_disk_free_space_duration", freeBytesStatDuration.toString())
            .fill("app_external_storage_space", externalStorageBytes.toString())
            .fill("app_external_storage_space_duration", externalStorageBytesStatDuration.toString())
            .fill("app_data_storage_space", dataStorageBytes.toString())
            .fill("app_data_storage_space_duration", dataStorageBytesStatDuration.toString())
            .fill("state", state.toString())
            .sendLog()
    }

}
