/*
 * Gets font files for text rendering in two forms: the full font file, downloaded once per font
 * family name through GDOSSManager tasks, and subset fonts for a given text, fetched from a subset
 * API and cached on disk as a .txt/.ttf pair named by a hash under a per-font directory. A subset
 * request also starts the full download, and once the full file exists it is returned instead of
 * any subset. Download tasks and per-font callbacks live in two synchronized maps keyed by font
 * name, and listeners read the registered callback when each download event arrives. Async entry
 * points run on an IO coroutine scope, and clearCaches cancels tasks, empties both maps and
 * deletes the subset directories of fonts that are fully on disk.
 */
package com.ixsatix.painter.editor.element.text.helper

import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.gdcanvasview.text.FontInfo
import com.ixsatix.gdcanvasview.text.TextJNI
import com.google.gson.Gson
import com.ixsatix.foundations.framework.manager.IxsatixManager
import com.ixsatix.module.common.api.bean.FontSubsetRequest
import com.ixsatix.module.common.api.font.FontSubsetApiService
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.oss.GDOSSManager
import com.ixsatix.oss.models.GDOSSBaseTask
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer.resume as runCallback
import download.DownloadTask
import java.io.File
import java.util.Collections
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

object FontSubsetHelper {

    // key为fontName(fontName为字体家族名称，不是字体样式名称)
    private val downloadTasks = Collections.synchronizedMap(hashMapOf<String, DownloadTask>())
    /**
     * Holds at most one callback per font name, and addFontCallback replaces it. Download events
     * read this map when they fire, so a callback added after the task started is still notified.
     */
    private val fontLoadCallbacks = Collections.synchronizedMap(hashMapOf<String, ResultCallback<String>>())

    /**
     * 通过协程对和字体下载动作相关的耗时操作在子线程做处理，目前包含api请求、网路下载、磁盘读写操作
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("FontSubsetLoadContext"))

    /**
     * Subset text, name and URL must all be non-empty. This rejects input in createSubsetFile and
     * drops entries in mergeSubsetTexts.
     */
    private fun isResourceValid(resource: FontResource?): Boolean {
        resource ?: return false
        return !resource.subsetText.isNullOrEmpty() && !resource.font_name.isNullOrEmpty() && !resource.font_url.isNullOrEmpty()
    }

    /**
     * Blocking: it may make a synchronous HTTP call and write files on the calling thread. It
     * returns the full .ttf when that exists, otherwise the subset's .txt file, whose sibling .ttf
     * with the same base name holds the subset font. It throws IllegalStateException on invalid
     * input, empty deduplicated text, a failed hash or a null response body.
     */
    private fun createSubsetFile(resource: FontResource?): File {
        resource ?: throw IllegalStateException("params state is invalid, fontResource is null!")
        if (!isResourceValid(resource)) {
            throw IllegalStateException("params state is invalid! fontName=${resource.font_name}, fontUrl=${resource.font_url}, subsetText=${resource.subsetText}")
        }
        val fontName = resource.font_name
        val fontFile = getFontFile(fontName)
        if (isExistingFile(fontFile)) { // 完整字体文件已下载，直接使用字体文件
            return fontFile
        }
        // The lock makes the containsKey/put pair atomic, so concurrent calls for one font start
        // only one download. The task starts before it is stored.
        synchronized(downloadTasks) {
            if (!downloadTasks.containsKey(fontName)) {
                val newTask = GDOSSManager.createDownloadTask(resource.font_url, fontFile.absolutePath)
                // download the raw font
                ensureFontDownloaded(fontName, newTask)
                downloadTasks[fontName] = newTask
            }
        }
        val subsetText = distinctText(resource.subsetText)
        if (subsetText.isEmpty()) {
            throw IllegalStateException("the font subset text is empty after distinct, the raw text:${resource.subsetText}")
        }
        // The hash of the deduplicated text names the cache entry, so the same text for a font
        // always maps to the same file pair.
        val subsetName = StringHashUtils.hash(subsetText)
        if (subsetName.isNullOrEmpty()) {
            throw IllegalStateException("create font subset file name failed, the used text:$subsetText")
        }
        val subsetFile = subsetTextFile(fontName, subsetName)
        // the subset ttf and the text file are written separately, so need to check the two file both exist.
        if (isExistingFile(subsetFile) && subsetFile.readText() == subsetText && isExistingFile(subsetFile.toTtfFile())) {
            return subsetFile
        }
        // if the subset text not exist, pull the subset font
        val request = Gson().toJson(FontSubsetRequest(fontUrl = resource.font_url, text = subsetText))
        val subsetRespBody = IxsatixManager().request(FontSubsetApiService.getBaseUrl(), FontSubsetApiService::class.java)
            .getFontSubset(request.toRequestBody("application/json".toMediaType())).execute().body()
        if (subsetRespBody != null) {
            subsetRespBody.byteStream().use { stream ->
                val newSubsetFile = recreateFile(subsetFile)
                recreateFile(newSubsetFile.toTtfFile()).writeBytes(stream.readBytes()) // 写字体文件
                newSubsetFile.writeText(subsetText) // 保存子集文本
                return newSubsetFile
            }
        } else {
            throw IllegalStateException("FontSubset api request failed，the responseBody is null，")
        }
    }

    /**
     * Accepts only existing regular files with a non-empty base name and a txt extension, which
     * marks a cached subset.
     */
    private fun isSubsetTextFile(file: File) = isExistingFile(file) && file.nameWithoutExtension.isNotEmpty() && file.extension == "txt"

    private fun recreateFile(file: File): File {
        if (file.exists()) {
            file.delete()
        }
        file.parentFile?.mkdirs()
        file.createNewFile()
        return file
    }

    private fun failMissingCache(fontName: String?, callback: ResultCallback<String>?) {
        callback?.onFailure(IllegalStateException("can not find fontName=${fontName ?: "null"} in download caches, the font maybe had downloaded"))
    }

    /**
     * Notifies both the callback registered for fontName and the passed one. If the full file is
     * already on disk, both get its path at once on the calling thread and the task is not
     * started. Otherwise they get the path on success and a Throwable on cancel or error, and
     * progress is ignored.
     */
    private fun ensureFontDownloaded(fontName: String, task: DownloadTask, callback: ResultCallback<String>? = null) {
        val fontFile = getFontFile(fontName)
        if (isExistingFile(fontFile)) {
            fontLoadCallbacks[fontName]?.onSuccess(fontFile.absolutePath)
            callback?.onSuccess(fontFile.absolutePath)
            return
        }
        GDOSSManager.startTask(task, object : GDOSSManager.TaskListener {
            override fun onProgress(progress: Float) {
            }

            override fun onCancel() {
                fontLoadCallbacks[fontName]?.onFailure(IllegalStateException("task is canceled"))
                callback?.onFailure(IllegalStateException("task is canceled"))
            }

            override fun onError(errorMessage: String?) {
                fontLoadCallbacks[fontName]?.onFailure(Throwable(errorMessage))
                callback?.onFailure(Throwable(errorMessage))
            }

            override fun onSuccess() {
                fontLoadCallbacks[fontName]?.onSuccess(fontFile.absolutePath)
                callback?.onSuccess(fontFile.absolutePath)
            }
        })
    }

    /**
     * Cancels every stored task not in SUCCESSFUL state. Its caller holds the downloadTasks lock.
     */
    private fun cancelUnfinishedTasks() {
        downloadTasks.values.forEach {
            if (it.state != GDOSSBaseTask.GDOSSTaskState.SUCCESSFUL) {
                it.cancel()
            }
        }
    }

    /**
     * Returns null when the resource, name or path is missing, so listFontInfos drops subsets
     * without a .ttf. The font name fills both name and family, style defaults to normal and text
     * to empty.
     */
    private fun buildFontInfo(resource: FontResource?, path: String?): FontInfo? {
        if (resource == null || resource.font_name.isNullOrEmpty() || path.isNullOrEmpty()) {
            return null
        }
        return FontInfo().apply {
            this.name = resource.font_name
            this.family = resource.font_name
            this.style = resource.style ?: "normal"
            this.weight = resource.weight
            this.path = path
            this.text = resource.subsetText ?: ""
        }
    }

    private fun joinedText(text1: String, text2: String) = TextJNI.joinedString(text1, text2) ?: ""

    /**
     * Joining with an empty string gives the native routine's merged form of a single text. A null
     * result becomes empty, which createSubsetFile rejects.
     */
    private fun distinctText(text: String) = joinedText(text, "")

    private fun validPathOrNull(file: File): String? = if (isExistingFile(file)) file.absolutePath else null

    private fun getFontFile(fontName: String) = File(fontFilePath(fontName))

    /**
     * fontDir is concatenated as is, so it must end with a separator.
     */
    private fun fontFilePath(fontName: String) = "${AppConfig.getInstance().fontDir}${fontName}.ttf"

    private fun getSubsetDir(fontName: String) = File(subsetDirPath(fontName))

    /**
     * Each font gets its own directory, named by the hash of its name, under subsetRootDir, which
     * is also concatenated as is.
     */
    private fun subsetDirPath(fontName: String) = "${AppConfig.getInstance().subsetRootDir}${StringHashUtils.hash(fontName)}${File.separator}"

    /**
     * Replaces everything after the last dot with ttf, so .../abc.txt becomes .../abc.ttf and
     * pairs each subset text file with its font.
     */
    private fun File.toTtfFile(): File = File("${absolutePath.substringBeforeLast('.')}.ttf")

    private fun subsetTextFile(fontName: String, subsetName: String) = File(subsetDirPath(fontName), "$subsetName.txt")

    /**
     * Directories and missing files both count as absent.
     */
    private fun isExistingFile(file: File?) = file != null && file.exists() && file.isFile

    fun hasFontFile(fontName: String?): Boolean {
        return !fontName.isNullOrEmpty() && isExistingFile(getFontFile(fontName))
    }

    /**
     * Needs both the full font on disk and a known resource, otherwise it returns null.
     */
    fun getFontInfo(fontName: String?): FontInfo? {
        if (fontName.isNullOrEmpty()) return null
        val path = validPathOrNull(getFontFile(fontName)) ?: return null
        return FontManagerProvider.getInstance().findFontResource(fontName)
                ?.let { resource ->
                    buildFontInfo(resource, path)
                }
    }

    /**
     * Builds one FontInfo per cached subset of the resource's font. Each file's text is written
     * into the shared resource before buildFontInfo copies it, so every FontInfo gets its own text
     * and the resource keeps the last text read. A file is kept only if its name equals the hash
     * of its content and its .ttf exists.
     */
    fun listFontInfos(fontName: String?): List<FontInfo> {
        if (fontName.isNullOrEmpty()) return arrayListOf()
        val resource = FontManagerProvider.getInstance().findFontResource(fontName) ?: return arrayListOf()
        return getSubsetDir(resource.font_name).listFiles(::isSubsetTextFile)?.mapNotNull {
            var text: String? = null
            runCatching { text = it.readText() }.onFailure { ShadowManager.getCrashReportBridge().postCatchedException(it) }
            resource.subsetText = text
            val hash = StringHashUtils.hash(resource.subsetText)
            if (it.nameWithoutExtension == hash) {
                val path = validPathOrNull(it.toTtfFile())
                buildFontInfo(resource, path)
            } else {
                null
            }
        }?.toList() ?: arrayListOf()
    }

    /**
     * Only fonts with a stored task accept callbacks, and a null callback unregisters. Any other
     * font name fails the given callback at once.
     */
    fun addFontCallback(fontName: String?, callback: ResultCallback<String>?) {
        if (!fontName.isNullOrEmpty() && downloadTasks.keys.contains(fontName)) {
            if (callback == null) {
                fontLoadCallbacks.remove(fontName)
            } else {
                fontLoadCallbacks[fontName] = callback
            }
        } else {
            failMissingCache(fontName, callback)
        }
    }

    /**
     * The task's listener reports the cancellation to callbacks. Without a task, the registered
     * callback, if any, gets the missing-cache failure.
     */
    fun cancelDownload(fontName: String?) {
        fontName ?: return
        val task = downloadTasks[fontName]
        if (task != null) {
            task.cancel()
        } else {
            failMissingCache(fontName, fontLoadCallbacks[fontName])
        }
    }

    fun clearCaches() {
        // 保留一份fontName列表，供子线程缓存清理使用
        val caches = mutableListOf<String>()
        // Cancelling, copying the names and clearing happen under one lock, so createSubsetFile
        // can't add a task between these steps.
        synchronized(downloadTasks) {
            cancelUnfinishedTasks()
            caches.addAll(downloadTasks.keys)
            downloadTasks.clear()
        }
        fontLoadCallbacks.clear()
        // 先取消未完成的任务，再进行缓存清理
        scope.coroutineContext.cancelChildren()
        // 磁盘操作放到子线程异步处理
        scope.launch {
            runCatching {
                caches.forEach { fontName ->
                    // clear the caches
                    if (hasFontFile(fontName)) {
                        FileUtils.deleteFile(getSubsetDir(fontName))
                    }
                }
            }.onFailure { ShadowManager.getCrashReportBridge().postCatchedException(it) }
        }
    }

    @JvmOverloads
    fun downloadFontSubset(fontResource: FontResource, callback: ResultCallback<File>? = null) {
        // Both outcomes go through runCallback. The file is either the full font or the subset
        // text file.
        scope.launch {
            runCatching {
                createSubsetFile(fontResource)
            }.onFailure { e ->
                runCallback { callback?.onFailure(e) }
            }.onSuccess { resource ->
                runCallback { callback?.onSuccess(resource) }
            }
        }
    }

    /**
     * Blocking: merges resources by font name and builds each subset in turn. Failures are
     * reported to the crash bridge and skipped, so the list may be shorter than the merged input,
     * or empty.
     */
    fun resolveSubsetFiles(fontResources: List<FontResource>): List<File> {
        return buildList {
            fontResources.mergeSubsetTexts().forEach {
                val subsetFile = runCatching {
                    createSubsetFile(it)
                }.onFailure {
                    ShadowManager.getCrashReportBridge().postCatchedException(it)
                }.getOrNull()
                if (subsetFile != null) {
                    add(subsetFile)
                }
            }
        }
    }

    // 按fontName合并去重后的子集文本
    private fun Iterable<FontResource>.mergeSubsetTexts(): List<FontResource> {
        // Mutates its input. The first valid resource of each font name is kept with its text
        // replaced by the deduplicated form, and the texts of later resources with that name are
        // joined into it. For A:ab, B:x, A:bc the output is A holding the join of ab and bc, then
        // B holding x, in first-seen order.
        val newFontResources = arrayListOf<FontResource>()
        forEach { resource ->
            if (isResourceValid(resource)) {
                val subsetText = distinctText(resource.subsetText)
                val curResource = newFontResources.firstOrNull { it.font_name == resource.font_name }
                if (curResource != null) {
                    curResource.subsetText = joinedText(curResource.subsetText, subsetText)
                } else {
                    resource.subsetText = subsetText
                    newFontResources.add(resource)
                }
            }
        }
        return newFontResources
    }

    @JvmOverloads
    fun downloadFontSubsets(fontResources: List<FontResource>, callback: ResultCallback<List<File>>? = null) {
        scope.launch {
            val resources = resolveSubsetFiles(fontResources)
            runCallback {
                // Succeeds with whatever files were built, even if some fonts failed, and fails
                // only when none were.
                if (resources.isEmpty()) {
                    callback?.onFailure(IllegalStateException("download failed,font subset load result is empty"))
                } else {
                    callback?.onSuccess(resources)
                }
            }
        }
    }

    /**
     * The task created here is not stored in downloadTasks, so isDownloading, addFontCallback and
     * cancelDownload don't see it, though a callback already registered for the name is still
     * notified. A validation failure reaches the listener directly from the coroutine, not through
     * runCallback.
     */
    fun downloadSingleFont(fontResource: FontResource, fontLoadResultListener: ResultCallback<String>) {
        scope.launch {
            if (fontResource.font_name.isNullOrEmpty() || fontResource.font_url.isNullOrEmpty()) {
                fontLoadResultListener.onFailure(IllegalStateException("params state is invalid! fontName=${fontResource.font_name}, fontUrl=${fontResource.font_url}"))
                return@launch
            }
            val fontFile = getFontFile(fontResource.font_name)
            val fontName = fontResource.font_name
            val newTask = GDOSSManager.createDownloadTask(fontResource.font_url, fontFile.absolutePath)
            ensureFontDownloaded(fontName, newTask, fontLoadResultListener)
        }
    }

    interface ResultCallback<T> {
        fun onSuccess(value: T)
        fun onFailure(throwable: Throwable)
    }

    /**
     * True for any stored task, including finished ones, until clearCaches.
     */
    fun isDownloading(fontName: String?) = downloadTasks.keys.contains(fontName)

    /**
     * Unlike isDownloading, asks GDOSSManager whether the stored task is running right now.
     */
    fun isDownloadActive(fontName: String?): Boolean {
        fontName ?: return false
        val task = downloadTasks[fontName]
        return task?.let {
            GDOSSManager.isTaskRunning(it.taskIdentifier)
        } ?: false
    }

}
