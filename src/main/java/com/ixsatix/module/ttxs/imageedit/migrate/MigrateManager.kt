/*
 * Runs a one-time account migration for logged-in organization users, triggered by login events
 * and by the network coming back, through event-bus subscriptions registered when the object is
 * first used. startMigrate uses a volatile flag to block overlapping runs and launches
 * realMigrate. realMigrate checks a stored org id, asks the server for status, and on a match
 * shows a loading dialog, runs the observers and saves the id. When the run completes, the flag is
 * cleared, re-upload work starts and the dialog is dismissed.
 */
package com.ixsatix.module.ttxs.imageedit.migrate

import app.activity.TopActivityManager as AppStackManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.damfs.DAMFSReUploadManager
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.sdk.http.HttpHelper
import app.common.storage.KeyValueStore
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksReUploader
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.common.coroutine.launchGlobalDefault as launchAsync
import app.common.coroutine.launchGlobalIo as launchUi
import app.common.coroutine.withDefault as withBackground
import app.common.coroutine.withIo as withUi
import org.greenrobot.eventbus.EventBus as EventBusHelper
import kotlinx.coroutines.delay
import java.util.concurrent.CopyOnWriteArrayList
import app.common.log.AppLogger as Logger
import com.ixsatix.foundations.framework.event.NetworkChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object MigrateManager {
    /**
     * Volatile because startMigrate reads it on the event threads, while the completion callback
     * clears it from another thread.
     */
    @Volatile
    private var migrating = false
    private var loadingDialog: ImageEditLoadingDialog? = null
    /**
     * Holds "migratedId". Once it is non-empty, realMigrate returns early, so a completed
     * migration is not repeated.
     */
    private val kvStorage: AbsShadowGDKVStorage by lazy {
        KeyValueStore.get("migrateManager")
    }

    /**
     * Copy-on-write, so realMigrate can iterate with forEach while observers are added or removed
     * at the same time.
     */
    private val observers by lazy {
        CopyOnWriteArrayList<MigrateObserver>()
    }

    private val migrateApi by lazy {
        HttpHelper.getInstance().getRetrofit(HttpUrls.getBaseUrl()).create(MigrateApi::class.java)
    }

    /**
     * Drops its observer from the shared list when the lifecycle reaches ON_DESTROY.
     */
    private class ObserverRemover(private val observer: MigrateObserver) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer)
            }
        }
    }

    /**
     * Runs a blocking execute() inside withBackground and returns the body, which may be null.
     * Network exceptions go up to the catch in realMigrate.
     */
    private suspend fun checkMigrate(): MigrateStatus? {
        return withBackground {
            migrateApi.getMigrateStatus().execute().body()
        }
    }

    /**
     * Example: the server reports orgId 42 with needMigrate true. If the user's company id is 42,
     * the migration runs. If it is 7, nothing is stored, so the next trigger asks the server
     * again.
     */
    private suspend fun realMigrate() {
        try {
            if (!ShadowManager.getUserBridge().isLogin() || !ShadowManager.getUserBridge().isOrg()) {
                return
            }
            val savedMigratedOrgId = kvStorage.getString("migratedId")
            if (!savedMigratedOrgId.isNullOrEmpty()) {
                Logger.log("个人版迁移", "已经迁移过")
                return
            }
            val migrateStatus = checkMigrate()
            val migratedOrgId = migrateStatus?.orgId
            val orgId = ShadowManager.getUserBridge().orgInfo?.company?.id
            if (migrateStatus != null && migrateStatus.needMigrate() && migratedOrgId != null && migratedOrgId == orgId) {
                // 执行迁移
                showLoading()
                // Each suspend onMigrate runs one after another. If one throws, the rest are
                // skipped and no id is saved, so a later trigger retries.
                observers.forEach {
                    it.onMigrate()
                }
                Logger.log("个人版迁移", "完成迁移")
                // Saved only after every observer has finished, which marks the migration as done.
                kvStorage.putStringSync("migratedId", migratedOrgId)
            }
        } catch (t: Throwable) {
            PhotoEditWindLogUtils.personalMigrateException(t.message)
        }
    }

    private suspend fun showLoading() {
        withUi {
            // realMigrate awaits showLoading, so the observers start only after this two-second
            // wait.
            delay(2000)
            val activity = AppStackManager.topActivity
            if (activity == null || activity.isFinishing) {
                return@withUi
            }
            // Prevents a second dialog from stacking on one that is still showing.
            if (loadingDialog != null && loadingDialog!!.isShowing()) {
                return@withUi
            }
            loadingDialog = ImageEditLoadingDialog(activity, R.string.migrating_tips, false).apply {
                setShowCancel(false)
            }
            loadingDialog?.show()
        }
    }

    /**
     * Launched as a separate coroutine because the invokeOnCompletion handler cannot suspend.
     */
    private fun dismissLoading() {
        launchUi {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun reWorksUpload() {
        launchAsync {
            DAMFSWorksReUploader.startReUpload()
        }
    }

    fun startMigrate() {
        // Returns at once while a run is active. The flag is cleared only in the completion
        // callback.
        if (migrating) {
            return
        }
        migrating = true
        launchAsync {
            realMigrate()
        }.invokeOnCompletion {
            migrating = false
            // 云存储空间未满时补传作品
            launchAsync {
                // Re-uploads works unless the storage status is Full. The failure callback also
                // re-uploads.
                ShadowManager.getDAMBridge().asyncFetchUserCloudStorageStatus({ status ->
                    if (status != GDCloudStorageCapacityStatus.Full) {
                        reWorksUpload()
                    }
                }, { _, _ ->
                    reWorksUpload()
                })
                DAMFSReUploadManager.start()
            }
            dismissLoading()
        }
    }

    fun addObserver(observer: MigrateObserver) {
        observers.add(observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        Logger.log("个人版迁移", "登录成功执行迁移")
        startMigrate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        if (event.hasNetwork()) {
            Logger.log("个人版迁移", "网络变有网的时候执行迁移")
            startMigrate()
        }
    }

    init {
        // Registering here activates both @Subscribe handlers as soon as the object is first
        // accessed.
        EventBusHelper.getDefault().register(this)
    }

    interface MigrateObserver {
        suspend fun onMigrate()
    }
}
