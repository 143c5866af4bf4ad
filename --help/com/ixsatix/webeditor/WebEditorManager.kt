package com.ixsatix.webeditor

import com.ixsatix.analytics.android.sdk.analyticsa.GDWebEditorWindLogUtils
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType
import com.ixsatix.webeditor.WebEditorManager.OpenEditorParams.OpenMode
import coroutine.ContinuationResumer
import storage.PathProvider as AppConfig
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object WebEditorManager {
    /**
     * Lazy, so AppConfig's basePath is only read the first time the debug directory is needed.
     */
    private val debugWebEditorBaseDir by lazy {
        "${AppConfig.getInstance().basePath}${File.separator}debug${File.separator}GDWebEditor${File.separator}"
    }

    @JvmName("debugWebEditorBaseDirPath")
    private fun getDebugWebEditorBaseDir():String{
        return debugWebEditorBaseDir
    }

    data class OpenEditorParams(
        val baseUrl: String,
        val groupId: String,
        val id: String,
        val mode: OpenMode,
        val editorType: String?,
        val modifiedAt: String?,
        val injectParams: Map<String, String>?
    ) {
        enum class OpenMode(val value: String) {
            USER("user"),
            TEMPLATE("template"),
            DRAFT("restore_draft"),
            CREATE_WITH_IMAGE("create_with_image"),
            CREATE_WITH_BACKGROUND("create_with_background"),
            CREATE_WITH_CANVAS("create_with_canvas"),
            CREATE("create"),
        }

        class Builder(
            private val baseUrl: String,
            private val groupId: String,
            private val id: String,
            private val mode: OpenMode
        ) {
            private var editorType: String? = null
            private var modifiedAt: String? = null
            /**
             * Calls to putInjectParams accumulate, and a repeated key keeps the last value.
             */
            private val injectParams: MutableMap<String, String> = mutableMapOf()

            fun setEditorType(editorType: String?) = apply {
                this.editorType = editorType
            }

            fun putInjectParams(injectParams: Map<String, String>) = apply {
                this.injectParams.putAll(injectParams)
            }

            fun setModifiedAt(modifiedAt: String?) = apply {
                this.modifiedAt = modifiedAt
            }

            fun build() = OpenEditorParams(baseUrl, groupId, id, mode, editorType, modifiedAt, injectParams)
        }
    }

    private var currentJob: Job? = null

    fun launchOpenEditor(imageEditorOpenModel: ImageEditorOpenModel, onCallBack: (Boolean) -> Unit) {
        // Every launch cancels the previous open request first, so only the most recent request of
        // any of the three kinds keeps running.
        currentJob?.cancel()
        currentJob = ContinuationResumer.launch {
            try {
                onCallBack(openCurrentVersionEditor(imageEditorOpenModel))
            } catch (e: CancellationException) {
                e.printStackTrace()
            }
        }
    }

    fun launchOpenEditorFromMap(params: Map<String, String>, onCallBack: (Boolean) -> Unit) {
        currentJob?.cancel()
        currentJob = ContinuationResumer.launch {
            try {
                val editorUrl = prepareCurrentEditorUrl()

                if (!editorUrl.isNullOrEmpty()) {
                    val result = openEditorFromMap(params)
                    // The result is passed to the callback on the main thread.
                    withContext(Dispatchers.Main) { onCallBack(result) }
                } else {
                    onCallBack(false)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            }
        }
    }

    fun launchRestoreDraft() {
        currentJob?.cancel()
        currentJob = ContinuationResumer.launch {
            try {
                openEditorWithDraft()
            } catch (e: CancellationException) {
                e.printStackTrace()
            }
        }
    }

    private fun buildQueryMap(
        editorFrom: String?,
        templateSeriesId: String?,
        topicId: String?,
        materialFrom: String?,
        enterChannel: String?,
    ): MutableMap<String, String> {
        val paramMap = mutableMapOf<String, String>()
        // Null values are omitted rather than being stored as the text "null".
        editorFrom?.let { paramMap["editorFrom"] = it }
        templateSeriesId?.let { paramMap["templateSeriesId"] = it }
        topicId?.let { paramMap["topicId"] = it }
        materialFrom?.let { paramMap["materialFrom"] = it }
        enterChannel?.let { paramMap["enterChannel"] = it }
        return paramMap
    }

    private fun buildEditorParams(model: ImageEditorOpenModel): MutableMap<String, String> {
        return buildQueryMap(
            editorFrom = model.editFrom,
            templateSeriesId = model.groupId.toString(),
            topicId = model.editTopicId.toString(),
            materialFrom = model.editMaterialFrom,
            enterChannel = model.enterChannel)
    }

    /**
     * Runs on Dispatchers.IO. It returns false, without opening anything, when no valid editor URL
     * is available.
     */
    private suspend fun openCurrentVersionEditor(model: ImageEditorOpenModel) = withContext(Dispatchers.IO) {
        val editorUrl = prepareCurrentEditorUrl() ?: return@withContext false
        return@withContext openEditorWithModel(model, editorUrl)
    }

    private suspend fun openEditor(params: OpenEditorParams) {
        // The query is built in a fixed order: id and mode come first with "?", then group_id,
        // editor_type and modifiedAt, and safe_area_bottom_height=10 is always last. Example: id
        // "12", TEMPLATE, groupId "0", modifiedAt "0" gives
        // "base?id=12&mode=template&modifiedAt=0&safe_area_bottom_height=10".
        val finalUrl = if (OfflinePackageCommon.isUsingDebugPackage()) {
            // With the debug package, the local index.html replaces params.baseUrl, while the
            // query is still appended.
            OfflinePackageCommon.toFileUrl(getDebugWebEditorBaseDir()+"index.html")
        } else {
            params.baseUrl
        }.let {
            if (params.id.isNotEmpty()) {
                "$it?id=${params.id}&mode=${params.mode.value}"
            } else {
                "$it?mode=${params.mode.value}"
            }
        }.let {
            // A groupId of "0" counts as no group and is left out, just like an empty one.
            if (params.groupId.isNotEmpty() && params.groupId != "0"){
                it.plus("&group_id=${params.groupId}")
            } else {
                it
            }
        }.let {
            if (params.editorType.isNullOrEmpty()) it else "$it&editor_type=${params.editorType}"
        }.let {
            if (!params.modifiedAt.isNullOrEmpty()) "$it&modifiedAt=${params.modifiedAt}" else it
        }.plus(
            "&safe_area_bottom_height=10"
        )

        // Inject params are not put in the URL. They are written synchronously to the
        // "editor_params" store before openUrl is called.
        params.injectParams?.forEach {
            ShadowManager.getGDKVStorageBridge().getInstance(true,"editor_params").putStringSync(
                it.key,
                it.value
            )
        }

        ShadowManager.getWebContainerBridge().openUrl(
            url = finalUrl,
            onceOnly = true,
            webContainerBlank = GDWebContainerBlankStrategyType.Editor,
        )

        OfflinePackageCommon.debugToastVersion(
            WebEditorOfflinePackage.findOfflinePackage(
                WebEditorOfflinePackage.getWebEditorUrl()
            )?.version
        )
    }

    private suspend fun openEditorFromMap(params: Map<String, String>): Boolean {
        return getEditorUrl()?.let { url ->
            var finalUrl = url
            // The first query parameter starts with "?", all following ones with "&"
            var firstParam = true
            // Example: {a=1, b=2} gives "url?a=1&b=2&safe_area_bottom_height=10". An empty map
            // gives "url?safe_area_bottom_height=10".
            params.forEach {
                val separator = if (firstParam) "?" else "&"
                finalUrl = "$finalUrl$separator${it.key}=${it.value}"
                firstParam = false
            }
            // After the loop, firstParam is still true only when params was empty.
            val separator = if (firstParam) "?" else "&"
            finalUrl = "$finalUrl${separator}safe_area_bottom_height=10"
            ShadowManager.getWebContainerBridge().openUrl(
                url = finalUrl,
                onceOnly = true,
                webContainerBlank = GDWebContainerBlankStrategyType.Editor,
            )

            OfflinePackageCommon.debugToastVersion(
                WebEditorOfflinePackage.findOfflinePackage(
                    WebEditorOfflinePackage.getWebEditorUrl()
                )?.version
            )

            true
        } ?: false
    }

    private suspend fun openEditorWithDraft(): Boolean {
        // Draft mode passes an empty id and group, so the URL becomes
        // "base?mode=restore_draft&safe_area_bottom_height=10".
        val editorUrl = prepareCurrentEditorUrl() ?: return false
        OpenEditorParams.Builder(
            editorUrl,
            "",
            "",
            OpenMode.DRAFT
        ).build().let {
            openEditor(it)
        }

        return true
    }

    private suspend fun openEditorWithModel(model: ImageEditorOpenModel, editorUrl: String) = withContext(Dispatchers.IO) {
        val work = model.workInfo
        val paramMap = buildEditorParams(model)
        // Without workInfo the material is opened as a template with its materialId and modifiedAt
        // "0". With workInfo it opens in user mode with the workId and no modifiedAt.
        val mode = if (work == null) OpenMode.TEMPLATE else OpenMode.USER
        val modifiedAt = if (work == null) "0" else null
        val id = work?.workId?.toString() ?: model.materialId.toString()
        val editorType = if (model.isImageMarkEditor()) {
            "plog"
        } else {
            null
        }

        OpenEditorParams.Builder(
            baseUrl = editorUrl,
            groupId = model.groupId.toString(),
            id = id,
            mode = mode
        ).setEditorType(editorType)
            .setModifiedAt(modifiedAt)
            .putInjectParams(paramMap.toMap())
            .build()
            .let {
                openEditor(it)
            }
        true
    }

    private suspend fun prepareCurrentEditorUrl(): String? {
        // The debug package skips ensureReady and the validity check entirely.
        if (OfflinePackageCommon.isUsingDebugPackage()) {
            return OfflinePackageCommon.toFileUrl(getDebugWebEditorBaseDir() + "index.html")
        }

        val editorUrl = WebEditorOfflinePackage.getWebEditorUrl()
        // ensureReady is awaited here. When the package is invalid, the failure is logged and null
        // is returned, and callers then report false without opening anything.
        val offlinePackage = WebEditorOfflinePackage.ensureReady(editorUrl)
        if (!offlinePackage.ready) {
            GDWebEditorWindLogUtils.openWebEditorInfo(
                type = "current_version_invalid",
                message = JsonHelper.getInstance().toJson(
                    mapOf(
                        "url" to editorUrl,
                        "localPath" to (offlinePackage.localPath ?: ""),
                    )
                ),
                isNewRust = 1
            )
            return null
        }
        return editorUrl
    }

    /**
     * Unlike prepareCurrentEditorUrl, this only looks up an existing package and never prepares
     * one. A missing or invalid package is logged and yields null.
     */
    fun getCurrentVersionUrl(): String? {
        val editorUrl = WebEditorOfflinePackage.getWebEditorUrl()
        val offlinePackage = WebEditorOfflinePackage.findOfflinePackage(editorUrl)
        if (offlinePackage == null || !offlinePackage.ready) {
            GDWebEditorWindLogUtils.openWebEditorInfo(
                type = "current_version_invalid",
                message = JsonHelper.getInstance().toJson(
                    mapOf(
                        "url" to editorUrl,
                        "localPath" to (offlinePackage?.localPath ?: ""),
                    )
                ),
                isNewRust = 1
            )
            return null
        }
        return editorUrl
    }

    fun getEditorUrl(): String? {
        return if (OfflinePackageCommon.isUsingDebugPackage()) {
            OfflinePackageCommon.toFileUrl(getDebugWebEditorBaseDir()+"index.html")
        } else {
            getCurrentVersionUrl()
        }
    }

    fun isEditorUrl(url: String): Boolean {
        return WebEditorOfflinePackage.isEditorUrl(url) || url.startsWith(getDebugWebEditorBaseDir())
    }
}
