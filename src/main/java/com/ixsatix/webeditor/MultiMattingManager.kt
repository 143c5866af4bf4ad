/*
 * Opens the web editor for batch matting inside a launched coroutine, from either a local debug
 * entry file or the offline package URL, with the load mode appended as a query parameter. Both
 * paths save the path list as JSON to key-value storage before opening the page; the release path
 * also requires a ready package and records analytics first.
 */
package com.ixsatix.webeditor

import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType
import com.google.gson.Gson
import coroutine.ContinuationResumer
import tracking.AnalyticsReporter
import tracking.PluginUpgradeManager

object MultiMattingManager {

    private fun openDebugMultiMatting(loadMode: String, paths: List<String>) {
        ContinuationResumer.launch {
            // 显示版本 toast
            OfflinePackageCommon.debugToastVersion(null)

            // 保存抠图资源目录路径数组的数据到本地
            saveMattingPathsToStorage(paths)

            val entryUrl = OfflinePackageCommon.toFileUrl(OfflinePackageCommon.getDebugEntryPath())
            val url = "${entryUrl}?load_mode=$loadMode"

            // 打开页面
            ShadowManager.getWebContainerBridge().openUrl(
                url = url,
                blankStrategyType = GDWebContainerBlankStrategyType.Editor,
                hidePopup = false
            )
        }
    }

    // 保存抠图资源目录路径数组的数据到本地
    private suspend fun saveMattingPathsToStorage(paths: List<String>): Boolean {
        // Suspends until the synchronous write finishes and returns its result, which both callers
        // ignore, so a failed write still lets the page open.
        return ContinuationResumer.await {
            val pathsJson = Gson().toJson(paths)
            // The list is stored as a JSON array string such as ["a.png","b.png"] under a fixed
            // key.
            ShadowManager.getGDKVStorageBridge().getInstance(false, "gd_web_editor_storage_module_name")
                .putStringSync("web_matting_image_urls", pathsJson)
        }
    }

    // 在Web编辑器中进行批量抠图
    fun openMultiMatting(loadMode: String, paths: List<String>) {
        if (OfflinePackageCommon.isUsingDebugPackage()) {
            openDebugMultiMatting(loadMode, paths)
            return
        }

        ContinuationResumer.launch {
            // 获取编辑器加载地址
            val baseInfo = WebEditorOfflinePackage.getMattingUrl()
            // 准备离线包，未就绪则不打开
            val readyInfo = WebEditorOfflinePackage.ensureReady(baseInfo)
            // If the package is not ready, the paths are not saved and no page opens.
            if (!readyInfo.isReady()) {
                return@launch
            }

            // 保存抠图资源目录路径数组的数据到本地
            saveMattingPathsToStorage(paths)

            // 打开编辑器
            // 拼接加载地址
            val url = "${baseInfo}?load_mode=$loadMode"
            // 显示版本 toast
            OfflinePackageCommon.debugToastVersion(readyInfo.getVersion())

            AnalyticsReporter.getInstance().markOpen("批量抠图编辑器")
            AnalyticsReporter.getInstance().markStart("批量抠图编辑器")
            PluginUpgradeManager.checkUpgrade("批量抠图编辑器")

            ShadowManager.getWebContainerBridge().openUrl(
                url = url,
                blankStrategyType = GDWebContainerBlankStrategyType.Editor,
                hidePopup = false,
            )
        }
    }
}
