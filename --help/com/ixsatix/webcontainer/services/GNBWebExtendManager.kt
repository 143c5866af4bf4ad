package com.ixsatix.webcontainer.services

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.reply.BridgeReply
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.webcontainer.services.monitor.MonitorManager
import com.ixsatix.webcontainer.view.GDWebView
import app.common.coroutine.launchGlobalIo
import app.common.coroutine.launchIo
import json.JsonUtils
import org.greenrobot.eventbus.EventBus
import app.route.KeyboardVisibilityEvent
import app.bridge5.Base64FileSaver
import storage.PathProvider
import java.io.File

/**
 * Handles GNB___AppService methods for one GDWebView. Every handled method replies through the
 * callback.
 */
class GNBWebExtendManager(private val webView: GDWebView) {
    /**
     * 处理GNB_扩展事件
     * @param method String
     * @param map Map<String, Any>
     * @return Boolean
     */
    fun handleCall(method: String, map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit, monitorManager: MonitorManager?): Boolean {
        // True only for the three names below; any other name gets false and no reply here.
        return when (method) {
            "GNB___AppService/saveBlob" -> {
                saveBlob(map, callback)
                true
            }

            "GNB___AppService/reportWebPageLoadFinishedLog" -> {
                //设置页面加载完成
                webView.isPageLoadFinished = true
                reportFinishedLog(callback, monitorManager)
                true
            }

            "GNB___AppService/enableSoftKeyboardChangeViewLayout" -> {
                handleEnableSoftKeyboard(map, callback)
                true
            }

            else -> false
        }
    }

    /**
     * 处理键盘消耗版面逻辑
     * @param arguments Map<String, Any>
     * @param resultCallback (Map<String, Any?>) -> Unit
     */
    private fun handleEnableSoftKeyboard(arguments: Map<String, Any?>, resultCallback: (Map<String, Any?>) -> Unit) {
        // A missing or non-Boolean "enable" is treated as false.
        val enable = arguments["enable"] as? Boolean ?: false
        val event = KeyboardVisibilityEvent(enable)
        EventBus.getDefault().post(event)
        resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), null))
    }

    /**
     * 获取ViewTree的LifecycleCoroutineScope
     * @return LifecycleCoroutineScope?
     */
    private fun getViewLifecycleScope() : LifecycleCoroutineScope? {
        // Null when no lifecycle owner is set in the view tree, for example before the view is
        // attached.
        val lifecycleOwner = webView.findViewTreeLifecycleOwner()
        if( lifecycleOwner != null) {
            return lifecycleOwner.lifecycleScope
        }
        return null
    }

    private fun reportFinishedLog(resultCallback: (Map<String, Any?>) -> Unit, monitorManager: MonitorManager?) {
        val lifecycleScope = getViewLifecycleScope()
        if( lifecycleScope != null) {
            // Work in the view's lifecycle scope stops with that lifecycle. With no owner, the
            // global scope is used instead, and it outlives the page.
            lifecycleScope.launchIo {
                monitorManager?.logFinished()
                resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), null))
            }
        }else {
            launchGlobalIo {
                monitorManager?.logFinished()
                resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), null))
            }
        }
    }

    private fun saveBlob(arguments: Map<String, Any?>, resultCallback: (Map<String, Any?>) -> Unit) {
        // A value that is not a String makes this cast throw.
        var fileName: String? = arguments["fileName"] as String?
        var blobString: String? = arguments["blob"] as String?
        if (fileName.isNullOrEmpty()) {
            resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), BridgeReply("文件名不能为空")))
            return
        }
        if (blobString.isNullOrEmpty()) {
            resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), BridgeReply("文件不能为空")))
            return
        }

        // Drops a data-URL header: "data:x;base64,AAAA" becomes "AAAA". With more commas, only the
        // text between the first and second comma is kept.
        if (blobString.contains(",")) {
            blobString = blobString.split(",")[1]
        }
        // Line breaks are removed because wrapped Base64 often contains them.
        blobString = blobString.trim().replace("\r", "").replace("\n", "")

        //保存到本地
        val saveDirectory = PathProvider.getInstance().dir
        // Plain concatenation, so the directory string must end with a separator for fileName to
        // land inside it.
        val savePath = saveDirectory + fileName
        // Rejects names such as "../x" that resolve outside the directory, before anything is
        // deleted or created.
        if (!isInsideDirectory(saveDirectory, savePath)) {
            resultCallback.invoke(JsonUtils.buildResponse(HashMap<String, Any>(), BridgeReply("文件名不合法")))
            return
        }
        //保存到本地之前，删除已经存在的文件
        FileUtils.deleteFile(savePath)
        //创建文件
        val savePathFile = File(savePath)
        FileUtils.createFile(savePathFile)

        var isSuccess: Boolean = false
        try {
            // Any exception counts as a failed write. The reply still carries the path.
            isSuccess = Base64FileSaver.saveBase64(blobString, savePath)
        } catch (e: Exception) {
        }

        resultCallback.invoke(JsonUtils.buildResponse(hashMapOf<String, Any>("path" to savePath), if (!isSuccess) BridgeReply("写入文件失败") else null))
    }

    private fun isInsideDirectory(directory: String, path: String): Boolean {
        return try {
            val basePath = File(directory).canonicalPath
            val targetPath = File(path).canonicalPath
            // The trailing separator stops "/a/b" from matching "/a/bc/x". The length check
            // rejects the directory itself.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            targetPath.startsWith(prefix) && targetPath.length > prefix.length
        } catch (e: Exception) {
            false
        }
    }
}
