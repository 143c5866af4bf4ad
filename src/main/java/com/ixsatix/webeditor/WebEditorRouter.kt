/*
 * Handles an editor-open action: onAction starts a coroutine and returns at once, so all real work
 * happens asynchronously. Inside it, handlePreCheck suspends on the login page and checks WebView
 * support, then handleEditorMode chooses a path from the lowercased mode query value. The image
 * modes, and the CREATE mode when it carries assets, show a picker and compress the chosen files
 * through the photo-edit bridge. They write the results into the string parameter map, with assets
 * stored as URL-safe Base64 JSON, and only then call WebEditorManager.launchOpenEditorFromMap.
 * Every other case opens the editor directly from the query values, each converted to a string.
 */
package com.ixsatix.webeditor

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.photoedit.shadow.ShadowPhotoEditBridge
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.shadowinterface.manager.ShadowManager
import activitystack.TopActivity
import coroutine.ContinuationResumer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import picker.ImagePicker
import router.ActionHandler
import selector.PickerConfig
import toast.ToastUtils

class WebEditorRouter : ActionHandler {
    /**
     * Returns true before the coroutine has run, so the result only means the action was accepted,
     * not that the editor opened; failures show up later as toasts.
     */
    override fun onAction(context: Context, path: String, queryMap: Map<String, Any>): Boolean {
        ContinuationResumer.launch {
            if (!handlePreCheck()) return@launch
            // Lowercased before handleEditorMode compares it with the OpenMode values.
            val mode = queryMap["mode"]?.toString()?.lowercase()
            // Every query value is turned into its string form for the editor; the untyped map is
            // still passed along so resolveAiTaskCode can read the raw action value.
            val openEditorParamsMap = queryMap.mapValues { it.value.toString() }.toMutableMap()
            handleEditorMode(mode, openEditorParamsMap, queryMap)
        }

        return true
    }

    /**
     * 执行打开/创建编辑器前的前置检查
     * 1. 检查登录：弹出登录页面，登录成功则返回 true 继续，否则返回 false。
     * 2. 检查 WebView 版本：校验当前容器 WebView 版本是否支持 WebEditor，不支持时 Toast 提示。
     *
     * @return 检查是否通过
     */
    private suspend fun handlePreCheck(): Boolean {
        // Login is checked first, so a user who does not complete login never reaches the WebView
        // check or its toast.
        if (!ensureLoggedIn()) {
            return false
        }
        if (!ShadowManager.getWebContainerBridge().isSupportForWebEditor) {
            ToastUtils.show("webView版本不支持")
            return false
        }

        return true
    }

    /**
     * 确保用户已登录
     * 封装 `openLoginPage` 的挂起等待机制
     */
    private suspend fun ensureLoggedIn(): Boolean =
        suspendCancellableCoroutine { cont ->
            ShadowManager.getUserBridge().openLoginPage(
                TopActivity.get(),
                LoginCallback(cont),
                null,
                "编辑器-初始化"
            )
        }

    /**
     * 按打开模式分发：带图创建走图片选择，普通创建处理 assets，其余直接打开编辑器
     */
    private fun handleEditorMode(
        mode: String?,
        openEditorParamsMap: MutableMap<String, String>,
        currentParsedMap: Map<String, Any>
    ) {
        // Shared by all three branches: only a false result shows the failure toast, and success
        // is silent.
        val callBack: (Boolean) -> Unit = { success ->
            if (!success) {
                ToastUtils.show("打开失败，请稍后再试")
            }
        }
        when (mode) {
            WebEditorManager.OpenEditorParams.OpenMode.CREATE_WITH_IMAGE.value,
            WebEditorManager.OpenEditorParams.OpenMode.CREATE_WITH_BACKGROUND.value ->
                handleImageSelection(openEditorParamsMap, currentParsedMap, callBack)
            WebEditorManager.OpenEditorParams.OpenMode.CREATE.value ->
                handleAssets(openEditorParamsMap, currentParsedMap, callBack)
            else -> WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callBack)
        }
    }

    /**
     * Uses the same URL_SAFE and NO_WRAP flags as the decoding in handleAssets, so re-encoded
     * assets use the same alphabet they were read with; any exception yields an empty string,
     * which is then stored as the assets value.
     */
    private fun encodeBase64(content: String): String {
        return try {
            Base64.encodeToString(content.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Returns 4000000 only when the raw action value equals ai_clarity exactly, which is
     * case-sensitive; any other action, including a missing one, gets 9000000. The result is
     * passed to compressMediaPaths as the task code.
     */
    private fun resolveAiTaskCode(currentParsedMap: Map<String, Any>): Int {
        return if (currentParsedMap["action"]?.toString() == "ai_clarity") {
            4000000
        } else {
            9000000
        }
    }

    /**
     * 直接处理图片选择并打开编辑器
     * 1. 弹出图片选择器
     * 2. 获取压缩路径 `imagePath`
     * 3. 调用 WebEditorManager.launchOpenEditorFromMap
     */
    private fun handleImageSelection(
        openEditorParamsMap: MutableMap<String, String>,
        currentParsedMap: Map<String, Any>,
        callback: (Boolean) -> Unit
    ) {
        // imagePath is set only after compression succeeds, so if the picker yields nothing or
        // compression fails, the editor is never opened and the callback is not called.
        openSingleImagePicker(resolveAiTaskCode(currentParsedMap)) { path ->
            openEditorParamsMap["imagePath"] = path
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
        }
    }

    /**
     * 处理基础模式 (CREATE) 下带 assets 参数的情况
     */
    private fun handleAssets(
        openEditorParamsMap: MutableMap<String, String>,
        currentParsedMap: Map<String, Any>,
        callback: (Boolean) -> Unit
    ) {
        // With no assets, or assets that fail to decode or parse, or that parse to an empty list,
        // the editor opens with the parameters unchanged.
        val assetsStr = openEditorParamsMap["assets"]
        if (assetsStr == null) {
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
            return
        }

        val parsed = try {
            val decodeStr = String(Base64.decode(assetsStr, Base64.URL_SAFE or Base64.NO_WRAP))
            JSON.parseObject(decodeStr, AssetsTypeToken())
        } catch (_: Exception) {
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
            return
        }

        if (parsed.isNullOrEmpty()) {
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
            return
        }

        val assetsRepeatStr = openEditorParamsMap["assetsRepeat"]
        // A missing or non-numeric assetsRepeat gives -1 and selects the single-fill branch; for
        // example, "3" gives 3 and selects the repeat branch.
        val repeatNum = assetsRepeatStr?.toIntOrNull() ?: -1

        if (repeatNum < 0) {
            // 寻找 type == "images" 且 images.isEmpty()
            if (parsed.any { TextUtils.equals(it["type"] as CharSequence?, "images") && (it["images"] as? Collection<*>)?.isEmpty() == true }) {
                handleImagesAsset(parsed, openEditorParamsMap, currentParsedMap, callback)
            } else {
                // Only the first image element whose url is null or empty is filled; all other
                // elements are left as they were.
                val targetElement = parsed.firstOrNull { TextUtils.equals(it["type"] as CharSequence?, "image") && TextUtils.isEmpty(it["url"] as CharSequence?) }
                if (targetElement != null) {
                    openSingleImagePicker(resolveAiTaskCode(currentParsedMap)) { path ->
                        targetElement["url"] = path
                        // The whole list is re-encoded so the filled url reaches the editor inside
                        // assets.
                        openEditorParamsMap["assets"] = encodeBase64(JSON.toJSONString(parsed))
                        WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
                    }
                } else {
                    WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
                }
            }
        } else {
            // Repeat mode uses only the first element as a template; the remaining elements of
            // parsed are not carried into the new assets.
            val targetElement = parsed.first()
            // Caps the selection: 5 stays 5, while 0 and 100 both become 40.
            val imageNum = if (repeatNum == 0 || repeatNum >= 40) 40 else repeatNum
            var command = ""
            // If decoding throws, command stays empty and no tip is set.
            try {
                val encoded = openEditorParamsMap["command"]
                command = String(Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP))
            } catch (_: Exception) {}

            var pickTips = ""
            val cmdContent = command.lowercase()
            // Case-insensitive substring test on the decoded command; when it fails, the empty
            // hint makes openMultiImagePicker fall back to its default string resource.
            if (cmdContent.contains("smart_mosaic")) {
                pickTips = "选择聊天截图，开始智能打码"
            }
            val newParsedList = mutableListOf<HashMap<String, Any>>()
            openMultiImagePicker(resolveAiTaskCode(currentParsedMap), imageNum, pickTips) { paths ->
                for (path in paths) {
                    // The template is overwritten on each pass and then passed to
                    // ObjectUtils.copyMap; only non-null results are added, so N paths give at
                    // most N elements.
                    targetElement["url"] = path
                    val newElement = ObjectUtils.copyMap(targetElement)
                    if (newElement != null) newParsedList.add(newElement)
                }
                openEditorParamsMap["assets"] = encodeBase64(JSON.toJSONString(newParsedList))
                // assetsRepeat is removed so the editor receives the expanded list without the
                // repeat count.
                openEditorParamsMap.remove("assetsRepeat")
                WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
            }
        }
    }

    /**
     * 处理 images 型 element 选择逻辑
     * 1. 查找 images type 且空 list
     * 2. 弹图片选择器
     * 3. 写入 Assets 编码，拉起编辑器
     */

    private fun handleImagesAsset(
        parsed: List<HashMap<String, Any>>,
        openEditorParamsMap: MutableMap<String, String>,
        currentParsedMap: Map<String, Any>,
        callback: (Boolean) -> Unit
    ) {
        // Uses the same test as handleAssets; if no matching element is found, the editor opens
        // with the parameters unchanged.
        val imagesElement =
            parsed.firstOrNull { TextUtils.equals(it["type"] as CharSequence?, "images") && (it["images"] as? Collection<*>)?.isEmpty() == true}
        if (imagesElement == null) {
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
            return
        }
        // Allows up to 16 pictures, and the empty hint selects the default picker text.
        openMultiImagePicker(
            resolveAiTaskCode(currentParsedMap),
            16,
            ""
        ) { paths ->
            val list = mutableListOf<Any>()
            for (path in paths) {
                // Entries 0 and 1 of the returned value are stored as width and height next to
                // each compressed path.
                val wh = AlbumUtils.getBitmapSize(IxsatixApplication.getContext(), path)
                list.add(mapOf("url" to path, "width" to wh[0], "height" to wh[1]))
            }

            // The cast lets the images entry be replaced in place, so the re-encoded parsed list
            // carries the new image maps.
            @Suppress("UNCHECKED_CAST")
            (imagesElement as MutableMap<String, Any>)["images"] = list
            openEditorParamsMap["assets"] = encodeBase64(JSON.toJSONString(parsed))
            WebEditorManager.launchOpenEditorFromMap(openEditorParamsMap, callback)
        }
    }

    /**
     * Connects the account callback to the suspended ensureLoggedIn: success resumes it with true,
     * any failure with false, and both go through resumeSafely.
     */
    private class LoginCallback(private val callback: CancellableContinuation<Boolean>) : GDMAccountCallbackListener {
        override fun onCallbackSuccess() {
            ContinuationResumer.resumeSafely(callback, true)
        }
        override fun onCallbackFail(code: Int, message: String?) {
            ContinuationResumer.resumeSafely(callback, false)
        }
    }

    /**
     * Selected paths are compressed with taskCode before the callback runs; onFail only shows a
     * toast, and onCancel and onProgress do nothing, so the callback runs only on success.
     */
    private fun openMultiImagePicker(
        taskCode: Int,
        maxCount: Int,
        hint: String,
        callback: (List<String>) -> Unit
    ) {
        var finalHint = hint
        if (TextUtils.isEmpty(finalHint)) {
            // An empty hint is replaced by the default picker text from resources.
            finalHint = IxsatixApplication.getContext().resources.getString(R.string.picker_select_picture_mark)
        }
        ImagePicker.from(PickerConfig.create(2)
            .singleSelect(false)
            .enablePreview(true)
            .enableCamera(false)
            .maxSelectCount(maxCount)
            .showOriginalOption(true)
            .showGif(false)
            .enableCrop(false)
            .maxVideoDuration(60 * 1000L)
            .selectedItems(null)
            .showSelectedCount(true)
            .showVideo(false)
            .showBottomBar(true)
            .hintText(finalHint)
            .showHint(true)
            .onResult { activity, paths ->
                ShadowManager.getPhotoEditBridge().compressMediaPaths(
                    paths,
                    taskCode, object : ShadowPhotoEditBridge.OnBridgeCompressCallback {
                        override fun onSuccess(newPaths: List<String>) {
                            callback(newPaths)
                        }

                        override fun onFail(error: String?) {
                            ToastUtils.show(error)
                        }

                        override fun onCancel() {
                        }

                        override fun onProgress(precent: Int) {
                        }
                    })
            })
            .start(TopActivity.get(), 0)
    }

    /**
     * Single-selection counterpart of openMultiImagePicker with the same compression step; only
     * the first compressed path is passed on, and an empty result list ends the flow without a
     * message.
     */
    private fun openSingleImagePicker(
        taskCode: Int,
        callback: (path: String) -> Unit
    ) {
        ImagePicker.from(PickerConfig.create(0)
            .enablePreview(true)
            .selectedItems(null)
            .enableCamera(false)
            .singleSelect(true)
            .showOriginalOption(true)
            .allowEdit(false)
            .showGif(false)
            .enableCrop(false)
            .showSelectedCount(false)
            .showVideo(false)
            .confirmText(R.string.picker_confirm_ai)
            .cancelText("取消")
            .showVideo(false)
            .onResult { activity, paths ->
                ShadowManager.getPhotoEditBridge().compressMediaPaths(
                    paths,
                    taskCode, object : ShadowPhotoEditBridge.OnBridgeCompressCallback {
                        override fun onSuccess(newPaths: List<String>) {
                            val firstPath = newPaths.firstOrNull() ?: return
                            callback(firstPath)
                        }

                        override fun onFail(error: String?) {
                            ToastUtils.show(error)
                        }

                        override fun onCancel() {
                        }

                        override fun onProgress(precent: Int) {
                        }
                    })
            })
            .start(TopActivity.get(), 0)
    }

    /**
     * Gives fastjson the full generic type so assets parses into a list of hash maps that the
     * handlers can change in place.
     */
    private class AssetsTypeToken : TypeReference<List<HashMap<String, Any>>>()
}
