/*
 * Routes the user into the video editor, the template editor or the edit history screen, from a
 * picked video, a stored history id or a remote works id. Before an editor opens, the media SDK is
 * loaded and the stored record's version is checked. An unsupported version shows an upgrade
 * dialog instead of opening anything. Each route adds an enter_channel value to the routing map,
 * which travels to the target screen as a SerializableMapData extra. The picker and works flows
 * run inside the platform bridge's handleEnterEditor callback and finish on coroutines launched on
 * the main dispatcher.
 */
package com.ixsatix.video.clip.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.dam.manager.RepoType
import com.ixsatix.gui.flutter.gui.GUILoading
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.service.WorksApiManager
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.isLegacyClipVersion
import com.ixsatix.video.clip.history.EditHistoryNewActivity
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.service.HistoryService
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.sdk.VideoManager
import com.ixsatix.xfoundation.XMediaLoader
import coroutine.withIO
import coroutine.ContinuationResumer.withMain
import io.reactivex.Single
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import app.activity.TopActivityManager as ActivityStack
import app.common.log.AppLogger as Logger
import org.json.JSONObject

object OpenVideoEditManager {

    /**
     * Holds the spinner of an in-flight works preparation, so while it is non-null a second
     * openEditActivityWithWorks call returns at once. Only the dismissLoading lambda clears it, so
     * every exit path of that coroutine must call it or the route stays blocked.
     */
    private var loading: GUILoading? = null

    /**
     * 用于序列化map数据时使用
     */
    class SerializableMapData(var map: Map<String, Any?>) : Serializable

    /**
     * 视频版本号是否支持
     */
    fun isVersionSupported(content: String): Boolean {
        // optString gives an empty string when the key is missing, so content without a version
        // never throws here. Content that is not valid JSON makes the JSONObject constructor
        // throw.
        val version = JSONObject(content).optString("version")
        // A version string that ElementVersionUtils.check rejects counts as supported. Only a
        // checked version with a major part above 9 is refused.
        if (!ElementVersionUtils.check(version)) {
            return true
        }
        // 版本号不存在
        if (version.isEmpty()) {
            return true
        }

        val major = ElementVersionUtils.getMajor(version)
        // A negative major part is treated as unparsed and allowed through.
        if (major < 0) {
            return true
        }
        // Example: a major part of 10 returns false and triggers the upgrade dialog in callers,
        // while 9 or 0 returns true.
        if (major > 9) {
            return false
        }
        return true
    }

    /**
     * 版本不支持，展示升级dialog
     */
    private fun showVersionUpgradeDialog() {
        // With no activity on top, the dialog is skipped silently and callers still report
        // failure.
        val topActivity = ActivityStack.getTopActivity() ?: return
        HLGAlertDialog(topActivity).setTitleText(topActivity.getString(R.string.version_upgrade))
            .setContentText(topActivity.getString(R.string.support_version_tips))
            .setCancelText(topActivity.getString(R.string.cancel))
            .setConfirmText(topActivity.getString(R.string.upgrade))
            .setConfirmClickListener {
                // Confirming asks the platform bridge to check for an app update; cancelling only
                // closes the dialog.
                ShadowManager.getIxsatixPlatformBridge().checkAppUpdate(topActivity, true, true)
            }.show()
    }

    private fun toRemoteRecord(works: WorksModel, @RepoType repoType: Int = 1): Record.RemoteRecord {
        // Missing ids, sizes and times from the works model become 0, and the fifth argument is
        // always 0L.
        val record = Record.RemoteRecord(
            works.id ?: 0L,
            works.preview?.url,
            works.preview?.width ?: 0,
            works.preview?.height ?: 0,
            0L,
            works.updatedAt ?: 0L,
            works.title,
            works.sourceId ?: 0L,
        )
        // repositoryType "DRAFT" maps to 6 and "PROJECT" to 8. Any other value, including null,
        // maps to 1.
        record.repoType = when (works.repositoryType) {
            "DRAFT" -> 6
            "PROJECT" -> 8
            else -> 1
        }
        return record
    }

    suspend fun openEditActivity(
        context: Context,
        editId: String,
        tab: Int, // 进入编辑页签
        editType: String? = null,
        parameterMap: Map<String, Any>? = null,
        isFromHistory: Boolean,
    ): Boolean {
        // sdk初始化
        Log.e("OpenVideoEditManager", "check sdk")
        // The SDK is loaded before the version check, but its result is only used once the version
        // passes.
        val success = VideoManager.loadMediaSDK(XMediaLoader.Module.All)
        // 版本检查
        val isSupport = withIO {
            // No history row for editId means nothing to check, so the record counts as supported.
            EditDatabase.getInstance().historyDao.getById(editId)?.let {
                isVersionSupported(it.content)
            } ?: true
        }
        // An unsupported version returns false without opening an editor, even when the SDK
        // loaded.
        if (isSupport) {
            // 路由参数
            val parameter = parameterMap?.toMutableMap() ?: mutableMapOf()
            // 进入渠道
            parameter["enter_channel"] = WindSharedInfoManager.getInstance().getEnterChannel().orEmpty()

            if (success) {
                // Only editType "simple" opens the template screen keyed by KEY_EDIT_ID, and it
                // ignores tab. Any other value, including null, opens EditActivity with history_id
                // and tab_selected.
                if (editType == "simple") {
                    val intent = Intent(context, TemplateActivity::class.java)
                    intent.putExtra("KEY_EDIT_ID", editId)
                    intent.putExtra("KEY_EDIT_ID", editId)
                    // Context may not be an Activity here, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("KEY_IS_FROM_HISTORY", isFromHistory)
                    // 用于携带routing参数
                    intent.putExtra(
                        "KEY_ROUTING_PARAMETER",
                        SerializableMapData(parameter),
                    )
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, EditActivity::class.java)
                    intent.putExtra("history_id", editId)
                    intent.putExtra("tab_selected", tab)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("KEY_IS_FROM_HISTORY", isFromHistory)
                    // 用于携带routing参数
                    intent.putExtra(
                        "KEY_ROUTING_PARAMETER",
                        SerializableMapData(parameter),
                    )
                    context.startActivity(intent)
                }
            } else {
                showToastByRes(R.string.video_load_sdk_failed)
                Log.e("OpenVideoEditManager", "check sdk fail")
            }
            // true only when the SDK loaded and an editor was started. Callers use it to decide
            // whether to save and finish.
            return success
        } else {
            // 版本不支持，提示升级
            withMain {
                showVersionUpgradeDialog()
            }
            return false
        }
    }

    /**
     * 打开视频编辑页面
     */
    @JvmStatic
    @JvmOverloads
    fun openEditActivityWithGallery(
        activity: Activity,
        specialFileList: java.util.ArrayList<String>? = null,
        tab: Int = 0,
        parameterMap: Map<String, Any>? = null
    ) {
        // The picker's result is sent to the generic handler with the caller's tab and routing
        // map.
        activity.openVideoPicker(0, specialFileList, false) { pickerActivity, selectPaths, e ->
            handleSelectResultForTab(tab, e, selectPaths, pickerActivity, parameterMap)
        }
    }

    /**
     * 通过作图 id 进入剪辑编辑页面。
     * 作图不属于剪辑插件时，提示前往网页端使用。
     */
    @JvmStatic
    fun openEditActivityWithWorks(activity: Activity, parameterMap: Map<String, Any>?) {
        ShadowManager.getPlatformBridge().handleEnterEditor(activity, object : Platform.Callback {
            override fun onCallback() {
                if (loading != null) {
                    // 上一个作图记录还在准备
                    return
                }
                // The loading spinner is shown before the coroutine starts, so it stays up across
                // the network fetch and the record preparation.
                loading = GUILoading(activity)
                loading?.setText(activity.getString(R.string.video_loading))
                loading?.setShowCancel(false)
                loading?.show()
                val dismissLoading: () -> Unit = {
                    loading?.dismiss()
                    loading = null
                }
                GlobalScope.launch(Dispatchers.Main) {
                    // Declared outside the try so the catch block can see whether the works fetch
                    // had completed.
                    var works: WorksModel? = null
                    try {
                        // A non-numeric workId makes toLong throw. The catch block then shows the
                        // generic load-failure toast.
                        val workId = parameterMap?.get("workId") as String?
                        val id = workId?.toLong() ?: run {
                            dismissLoading()
                            showToastMessage("作图记录id为空")
                            return@launch
                        }

                        works = withContext(Dispatchers.IO) {
                            // awaitFirst suspends until the works request emits once and throws if
                            // it errors.
                            WorksApiManager.getWorks(id).awaitFirst()
                        }
                        // 判断作图是否属于剪辑插件
                        if (works == null || !works.isLegacyClipVersion()) {
                            // 不属于剪辑插件，进行提示
                            dismissLoading()
                            showToastMessage("APP暂不支持,请前往「示例工坊-网页端」使用")
                            return@launch
                        }
                        // Converts the works into a record so HistoryService.prepare can build a
                        // local history. That history gives the edit id in first and the edit type
                        // in second.
                        val remoteRecord = toRemoteRecord(works)
                        val history = HistoryService.prepare(
                            remoteRecord,
                            remoteRecord.previewWidth.toFloat(),
                            remoteRecord.previewHeight.toFloat(),
                            works
                        ) { progress ->
                            if (this.isActive) {
                                // Progress is stored only while the coroutine is still active.
                                remoteRecord.progress = progress
                                Logger.log("OpenVideoEditManager", "prepareRecord $progress")
                            }
                        }
                        // 进入编辑页
                        openEditActivity(
                            activity, history.first, 0, history.second,
                            parameterMap, false
                        )
                        // The spinner closes after openEditActivity returns, whether or not an
                        // editor actually opened.
                        dismissLoading()
                    } catch (e: Throwable) {
                        Logger.log("OpenVideoEditManager", "prepare exception ${e.message}")
                        dismissLoading()
                        // uploadStatus 2 on already-fetched works selects a retry-later message.
                        // Failures before the fetch leave works null and show the generic message.
                        if (works?.uploadStatus == 2) {
                            showToastMessage("云端资源更新中，请稍后重试")
                        } else {
                            showToastByRes(R.string.history_load_failed)
                        }
                    }
                }
            }

            override fun onFail() {
            }

        })
    }

    /**
     * 打开剪辑历史记录页面
     */
    @JvmStatic
    fun openEditHistory(activity: Activity) {
        activity.startActivity(
            Intent(
                activity,
                EditHistoryNewActivity::class.java
            )
        )
    }

    @JvmStatic
    fun openEditHistoryWithParams(
        activity: Activity, parameterMap: Map<String, Any>?
    ) {
        // Without a routing map the plain history route is used, so no KEY_ROUTING_PARAMETER extra
        // is attached.
        if (parameterMap != null) {
            activity.startActivity(
                Intent(
                    activity,
                    EditHistoryNewActivity::class.java
                ).apply {
                    putExtra("KEY_ROUTING_PARAMETER", SerializableMapData(parameterMap))
                }
            )
        } else {
            openEditHistory(activity)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun openSmartRemoveEditor(activity: Activity, parameterMap: Map<String, Any>? = null) {
        // Videos picked here always enter the editor with tab 19.
        activity.openSmartRemoveVideoSelect { pickerActivity, selectPaths, e ->
            handleSelectResultForTab(
                19,
                e,
                selectPaths,
                pickerActivity,
                parameterMap
            )
        }
    }

    /**
     * 打开模板编辑页面
     */
    @JvmStatic
    fun openTemplateActivity(
        context: Context,
        historyId: String,
        from: String?,
        materialFrom: String? = null,
    ): Single<Boolean> {
        // Unlike openEditActivity, this checks the version before loading the SDK. An unsupported
        // version therefore skips the SDK load entirely.
        return rxSingle {
            // 版本拦截
            val isSupport = withIO {
                EditDatabase.getInstance().historyDao.getById(historyId)?.let {
                    isVersionSupported(it.content)
                } ?: true
            }
            if (!isSupport) {
                withMain {
                    showVersionUpgradeDialog()
                }
                return@rxSingle false
            }
            Log.e("OpenVideoEditManager", "check sdk")
            val success = VideoManager.loadMediaSDK(XMediaLoader.Module.All)

            if (success) {
                val ixsatixPlatformBridge =
                    ShadowManager.getPlatformBridge()
                ixsatixPlatformBridge.handleEnterEditor(
                    context,
                    object : Platform.Callback {
                        override fun onCallback() {
                            val intent = Intent(context, TemplateActivity::class.java)
                            intent.putExtra("KEY_EDIT_ID", historyId)
                            // from and material_from are added only when from is non-null. A null
                            // materialFrom is stored as an empty string.
                            val map = mutableMapOf<String, Any>()
                            if (from != null) {
                                map["from"] = from
                                map["material_from"] = materialFrom ?: ""
                            }
                            // 进入渠道
                            map["enter_channel"] = WindSharedInfoManager.getInstance().getEnterChannel().orEmpty()

                            intent.putExtra(
                                "KEY_ROUTING_PARAMETER",
                                SerializableMapData(map)
                            )
                            context.startActivity(intent)

                            Log.e(
                                "OpenVideoEditManager", "check sdk success, start video edit activity"
                            )
                        }

                        override fun onFail() {
                        }
                    },
                )
                // The Single emits true once handleEnterEditor has been called, whether or not
                // onCallback later starts the activity.
                return@rxSingle true
            } else {
                showToastByRes(R.string.video_load_sdk_failed)
                Log.e("OpenVideoEditManager", "check sdk fail")
            }
            // Reached only when the SDK failed to load, after the failure toast.
            false
        }
    }


    fun openEditToolWithGallery(
        activity: Activity, tab: Int, parameterMap: Map<String, Any>?
    ) {
        // Tab 21 selects the cut hint text for the picker; every other tab shows the speed hint.
        val text = if (tab == 21) {
            activity.getString(R.string.video_edit_choose_one_video_cut)
        } else {
            activity.getString(R.string.video_edit_choose_one_video_speed)
        }
        activity.openVideoPickerWithHint(text) { pickerActivity, selectPaths, e ->
            handleSelectResultForTab(tab, e, selectPaths, pickerActivity, parameterMap)
        }
    }

    /**
     * 为智能字幕打开编辑器
     */
    fun openEditorForSmartCaption(activity: Activity, parameterMap: Map<String, Any>) {
        // Videos picked for captions always enter the editor with tab 20.
        activity.openCaptionVideoPicker { pickerActivity, selectPaths, e ->
            handleSelectResultForTab(
                20,
                e,
                selectPaths,
                pickerActivity,
                parameterMap
            )
        }
    }

    private fun handleSelectResultForTab(
        tab: Int,
        e: Throwable?,
        selectPaths: List<String>,
        activity: Activity,
        parameterMap: Map<String, Any>?
    ) {
        ShadowManager.getPlatformBridge()
            .handleEnterEditor(activity, object : Platform.Callback {
                override fun onCallback() {
                    // e is the picker's error. When it is present, no history is created and only
                    // the import-error toast appears.
                    if (e == null) { // 没有错误
                        GlobalScope.launch(Dispatchers.Main) {
                            try {
                                // A new history is built from the selected paths, and its id is
                                // passed to openEditActivity.
                                val history = History.create(selectPaths)
                                val isSuccess = openEditActivity(
                                    activity,
                                    history.id,
                                    tab,
                                    null,
                                    parameterMap,
                                    false,
                                )
                                // The history is saved and the picker closed only when an editor
                                // actually started. A failed SDK load or version check leaves
                                // nothing stored and keeps the picker open.
                                if (isSuccess) {
                                    history.save()
                                    activity.finish()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Errors while creating the history or opening the editor are
                                // caught here and shown as an import error, not as an SDK failure.
                                showToastByRes(R.string.video_import_error)
                            }
                        }
                    } else {
                        showToastByRes(R.string.video_import_error)
                    }
                }

                override fun onFail() {
                }
            })
    }
}
