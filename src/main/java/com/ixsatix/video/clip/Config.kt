/*
 * Holds video-edit setup: a lazily created directory tree, a cached function config, and device
 * codec settings fetched from the server. init must run first. It initializes KeyValueStore,
 * launches the device request on IO, installs an RxJava error handler only when none exists, and
 * registers for EventBus once. The device request stores hardware decoder and encoder flags, codec
 * info and the background-export flag, which isBackgroundExport reads back. Event handlers reload
 * the mark filter after logout or an org switch, and update a local history record after a work is
 * re-uploaded.
 */
package com.ixsatix.video.clip

import android.os.Build
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DimensionUtil
import com.ixsatix.module.ttxs.imageedit.common.data.MarkFunctionFilterManager
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.model.EditModel
import com.ixsatix.video.clip.edit.repository.orgVideoApi
import com.ixsatix.video.clip.edit.repository.videoApi
import com.ixsatix.video.clip.history.model.VideoFunctionConfig
import com.ixsatix.video.sdk.KeyValueStore
import com.ixsatix.xfoundation.XMediaLoader
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingle
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import works.WorksReUploadSuccessEvent
import java.io.File
import kotlin.coroutines.CoroutineContext

object Config : CoroutineScope {

    private var videoFunctionConfig: VideoFunctionConfig? = null

    /**
     * The base directory is not created here; the subdirectory lazies call mkdirs, which also
     * creates it as a parent.
     */
    private val baseDirLazy = lazy {
        File(DimensionUtil.getExternalDir(IxsatixApplication.getContext(),"hlg_download/video_edit/"))
    }
    private val materialsDirLazy = lazy {
        File(baseDir, "materials").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }
    private val cacheDirLazy = lazy {
        File(baseDir, "cache").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }
    private val dataDirLazy = lazy {
        File(baseDir, "data").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    private val baseDir: File
        get() = baseDirLazy.value

    val cacheDir: File
        get() = cacheDirLazy.value

    val dataDir: File
        get() = dataDirLazy.value

    fun getMaterialsDir(): File {
        return materialsDirLazy.value
    }

    // A new SupervisorJob is built on every access
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    /**
     * Stays null until requestFunctionConfig gets a non-null body.
     */
    fun getFunctionConfig() = videoFunctionConfig

    fun init() {
        KeyValueStore.init()
        // The coroutine also reads EditModel.jsonAdapter off the main thread before the request;
        // the value is discarded.
        launch {
            EditModel.jsonAdapter
            requestDeviceBlacklist()
        }
        // An error handler that is already installed is kept, and this one is used only when the
        // getter returns null.
        RxJavaPlugins.getErrorHandler() ?: RxJavaPlugins.setErrorHandler { it.printStackTrace() }
        EventBus.getDefault().let {
            // EventBus throws when an object registers twice, so the check lets init run more than
            // once.
            if (!it.isRegistered(this))
                it.register(this)
        }

    }

    fun isBackgroundExport(): Boolean {
        // Reads true until a device response has stored bg_export_support.
        return KeyValueStore.getBoolean("isBackgroundExport", true)
    }

    /**
     * Any exception, including a JSONException from a missing key, is logged and swallowed.
     * Earlier writes are not undone: if bg_export_support is absent, the hardware flags and codec
     * info are already saved.
     */
    private suspend fun requestDeviceBlacklist() = withContext(Dispatchers.IO) {
        try {
            // Org users query the org API; the same device fields go to either API.
            val data = if (isOrgUser()) {
                orgVideoApi().deviceBlacklist(
                    Build.VERSION.SDK_INT, Build.MODEL, XMediaLoader.getVersionName(),
                    XMediaLoader.getGPURenderer()
                ).awaitSingle()
            } else {
                videoApi().deviceBlacklist(
                    Build.VERSION.SDK_INT, Build.MODEL, XMediaLoader.getVersionName(),
                    XMediaLoader.getGPURenderer()
                ).awaitSingle()
            }

            val jsonObject = JSONObject(data).getJSONObject("config")
            val hwDecoder = jsonObject.getBoolean("hw_decoder")
            val hwEncoder = jsonObject.getBoolean("hw_encoder")
            XMediaLoader.setHWDecoderSupport(
                IxsatixApplication.getAppContext(),
                hwDecoder
            )
            XMediaLoader.setHWEncoderSupport(
                IxsatixApplication.getAppContext(),
                hwEncoder
            )
            // optString yields an empty string when the key is missing, so stored codec info is
            // only replaced when one is sent.
            val codecInfo = jsonObject.optString("codec_info")
            if (codecInfo.isNotEmpty()) {
                XMediaLoader.setHWCodecInfo(IxsatixApplication.getAppContext(), codecInfo)
            }
            KeyValueStore.putBoolean("isBackgroundExport", jsonObject.getBoolean("bg_export_support"))
            Logger.log("VideoInitConfig", "requestDeviceBlacklist success")
        } catch (e: Exception) {
            Logger.log("VideoInitConfig", "requestDeviceBlacklist error", e)
        }
    }

    /**
     * Only a non-null result is cached, so after a failure or an empty body the next call requests
     * again.
     */
    suspend fun requestFunctionConfig() {
        if (videoFunctionConfig == null) {
            videoFunctionConfig = withContext(Dispatchers.IO) {
                try {
                    // The org guest check comes first, so guests use videoApi even when isOrgUser
                    // would be true.
                    if (ShadowManager.getUserBridge().isOrgGuest) {
                        // Retrofit's execute is synchronous, which is why the call runs on IO;
                        // body is null for non-2xx responses.
                        videoApi().functionConfig().execute().body()?.data
                    } else {
                        if (isOrgUser()) {
                            orgVideoApi().functionConfig().execute().body()?.data
                        } else {
                            videoApi().functionConfig().execute().body()?.data
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        MarkFunctionFilterManager.getInstance().load(13)
    }

    /**
     * Without a thread mode, EventBus runs this on the posting thread, so the database read and
     * save happen there.
     */
    @Subscribe
    fun onWorksReUploadSuccessEvent(event: WorksReUploadSuccessEvent) {
        // Returns early if the local work id is missing or not numeric, or if the server id is
        // missing.
        val localWorkId = event.work.localWorkId?.toLongOrNull() ?: return
        val id = event.work.id ?: return
        val repositoryType = event.work.repositoryType
        EditDatabase.getInstance().historyDao.getByWorkId(localWorkId)?.let {
            it.workId = id
            // "DRAFT" maps to 6 and any other value, including null, maps to 1.
            it.repoType = if (repositoryType == "DRAFT") 6 else 1
            it.updateTime = System.currentTimeMillis()
            it.save()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchOrgAfterEvent) {
        // Same reload as after logout, so filters follow the newly selected org.
        MarkFunctionFilterManager.getInstance().load(13)
    }
}
