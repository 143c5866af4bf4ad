/*
 * Routes requests to open the image editor either to a web editor page or to the native
 * ImageEditorActivity, for two flows: template editing (Template) and mark or canvas editing
 * (Mark). Each public entry builds an ImageEditorOpenModel and hands it to a coroutine. The
 * coroutine sets the editor type and channel, asks for login when a work id is present, fetches
 * the work or material content, and runs checkWebEditorSupport to get a WebEditorSupportResult.
 * That result, the isWebEditorAllowed switches, the pad check and forceOpenNativeEditor pick the
 * target, which opens only inside the platform bridge's handleEnterEditor callback. A failed web
 * launch falls back to ImageEditorActivity, and every ImageEditorActivity.start here is followed
 * by a logOldEditorInfo call that records why.
 */
package com.ixsatix.module.ttxs.imageedit.router

import abtest.AbConfigManager
import app.activity.TopActivityManager as ActivityStackManager
import android.util.Base64
import canvas.CanvasPathHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.module.common.model.WorkList
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.manager.TemplateEditorManager
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.util.ContentFixUtil
import config.FeatureConfig as FeatureSwitchUtil
import com.ixsatix.module.ttxs.imageedit.util.template.TemplateContentParser
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkContactCacheManager
import com.ixsatix.module.ttxs.imageedit.works.upload.service.UploadService
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.shadowinterface.model.PreviewInfo
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import coroutine.ContinuationResumer.launchOnMain
import coroutine.ContinuationResumer.launchOnMain as launchCoroutine
import coroutine.resumeSafely
import coroutine.ContinuationResumer.withScope as withIoContext
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import app.common.storage.KeyValueStore as SharedPreferencesManager
import app.common.toast.ToastUtils
import java.io.IOException
import kotlin.math.sqrt

/**
 * 图片编辑路由
 */
object ImageEditorRouter {


    /**
     * Built once, when the object is first touched, against HttpUrls.getBaseUrl().
     * requestContentModel uses it to fetch a saved work by its work id.
     */
    private val uploadService = DAMApiSource
        .request(HttpUrls.getBaseUrl(), UploadService::class.java)
    /**
     * Also built once at object init. getTemplateModel uses it to fetch material content when
     * there is no work id.
     */
    private val orgImageMarkApi: OrgImageMarkApiService = DAMApiSource
        .request(HttpUrls.getBaseUrl(), OrgImageMarkApiService::class.java)
    /**
     * The only caller is checkWebEditorSupport, which syncs the contact info only after the web
     * editor has been judged supported.
     */
    private val watermarkCacheManager = WatermarkContactCacheManager()

    /**
     * web容器支持判断结果
     */
    data class WebEditorSupportResult(
        val isWebViewSupport: Boolean,
        val isContentSupport: Boolean,
        val isForceSupport: Boolean,
        val notSupportWebReason: String?
    )

    /**
     * 模版编辑器启动入口
     */
    object Template {
        // Gated by the "Template_start" feature switch. When the switch is off, the method returns
        // silently and none of the callbacks runs, not even failure.
        @JvmStatic
        fun start(
            imageEditorOpenModel: ImageEditorOpenModel,
            onEnter: () -> Unit = {},
            success: () -> Unit = {},
            failure: (code: Int, message: String) -> Unit = { _, _ -> },
        ) {
            // A disabled switch ends the call here, before any coroutine starts.
            if (!FeatureSwitchUtil.isEnabled("Template_start")) {
                return
            }
            // Passes false for forceOpenNativeEditor, so the choice between editors is left to the
            // support check and the switches.
            startWithOnEnter(imageEditorOpenModel, onEnter, false, success, failure)
        }

        /**
         * forceOpenNativeEditor: 强制打开原生版编辑器
         */
        @JvmStatic
        fun startWithOnEnter(
            imageEditorOpenModel: ImageEditorOpenModel,
            onEnter: () -> Unit,
            forceOpenNativeEditor: Boolean,
            success: () -> Unit,
            failure: (code: Int, message: String) -> Unit
        ) {
            // The model is changed in place here, so a caller that reuses it sees editorType
            // forced to "image_template". This holds even when startFromWorkList set "image_mark".
            launchCoroutine {
                //设置模版编辑器类型
                imageEditorOpenModel.editorType = "image_template"

                //设置来源渠道
                imageEditorOpenModel.enterChannel = WindSharedInfoManager.getInstance().getEnterChannel()

                // A work id of 0 means a new edit from a material, so login is only required when
                // opening an existing work.
                if (imageEditorOpenModel.getWorkId() != 0L) {
                    //workId 存在，此时为编辑作品，检查登录态
                    if (!ensureLoggedIn()) {
                        // Code -1 stands for a cancelled or failed login. The coroutine stops
                        // before any network request is made.
                        failure(-1, "未登录")
                        return@launchCoroutine
                    }
                }

                // resultCode is 0 on success, the response code when the work request was
                // rejected, or -1 for every other failure.
                val (resultCode, contentModel) = requestContentModel(imageEditorOpenModel)

                // Only 401 and 403 stop the flow. Any other missing content goes on to the support
                // check, where a null template content yields isWebViewSupport false and so the
                // native editor.
                if (contentModel == null) {
                    if (resultCode == 403 || resultCode == 401) {
                        launchOnMain {
                            ToastUtils.show("无操作权限")
                        }
                        // Code -2 is reported after the toast is posted, so the caller learns of
                        // the denial without waiting for the toast.
                        failure(-2, "无操作权限")
                        return@launchCoroutine
                    }
                }

                // checkWebEditorSupport may, as a side effect, sync the watermark contact cache.
                val supportResult = checkWebEditorSupport(imageEditorOpenModel, contentModel)
                // All four conditions must hold. Example: a non-pad phone, web view supported,
                // content of type "poster", and isWebEditorAllowed true gives true. On a pad it is
                // always false, because pads take TemplateEditorManager below.
                val openWebEditor =
                    (supportResult.isWebViewSupport
                            && isWebEditorAllowed(supportResult.isForceSupport)
                            && !BrandUtils.isPad(IxsatixApplication.getContext())
                            && !forceOpenNativeEditor && true)
                if (openWebEditor) {
                    if (!supportResult.isWebViewSupport
                        && !supportResult.isContentSupport
                    ) {
                        launchOnMain {
                            ToastUtils.show("APP暂不支持，请前往「示例平台-网页端」使用")
                        }
                        failure(-3, "APP暂不支持")
                        return@launchCoroutine
                    }
                }

                // Opening the editor waits for the platform bridge's callback. onFail is empty, so
                // if the bridge fails, neither success nor failure is invoked.
                ShadowManager.getPlatformBridge()
                    .handleEnterEditor(IxsatixApplication.getContext(), object : Platform.Callback {
                        override fun onCallback() {
                            // On a pad, TemplateEditorManager is used instead of either editor,
                            // and openWebEditor is already false there.
                            if (BrandUtils.isPad(IxsatixApplication.getContext())) {
                                TemplateEditorManager.open(
                                    imageEditorOpenModel.materialId,
                                    imageEditorOpenModel.getWorkId()
                                )
                                //Pad则在此直接进入模版编辑器
                                onEnter()
                            } else {
                                if (openWebEditor) {
                                    // In the web case, onEnter runs from the web editor's result
                                    // callback. It runs after either a successful open or the
                                    // native fallback.
                                    launchWebEditorPage(imageEditorOpenModel) { onEnter() }
                                } else {
                                    //进入原生版模版编辑器
                                    ImageEditorActivity.start(imageEditorOpenModel)
                                    // Logs which rule sent this open to the native editor, using
                                    // the same support result and force flag that decided it.
                                    logOldEditorInfo(supportResult, forceOpenNativeEditor)
                                    onEnter()
                                }
                            }
                            // success is reported as soon as a launch has been started. In the web
                            // case, the page's own result may come later.
                            success()
                        }

                        override fun onFail() {}
                    })
            }
        }

        // A preview entry always opens a material as a new edit: toolMode 0 and no workInfo, so no
        // login is requested.
        @JvmStatic
        @JvmOverloads
        fun startFromTemplatePreview(
            materialId: Long,
            from: String?,
            bizId: String?,
            enterChannelKey: String?,
            request_id: String?,
            previewInfo: PreviewInfo?,
            onEnter: () -> Unit = {},
            success: () -> Unit = {},
            failure: (code: Int, message: String) -> Unit = { _, _ -> }
        ) {
            start(
                ImageEditorOpenModel(
                    toolMode = 0,
                    materialId = materialId,
                    enterChannel = enterChannelKey,
                    editFrom = from,
                    preview = previewInfo
                ),
                onEnter, success, failure
            )
        }

        // Uses the default no-op callbacks, so the caller gets no success or failure signal.
        @JvmStatic
        fun startFromWorkList(workList: WorkList, isTemplate: Boolean, key: Int) {
            //预览信息
            val previewInfo = workList.preview_info

            //物料id
            val material_id = previewInfo?.material_id ?: 0L


            // The editor type in workInfo survives the overwrite in startWithOnEnter.
            // requestContentModel reads workInfo.editorType, so "image_mark" here selects the
            // direct Gson parse of the work content.
            start(
                ImageEditorOpenModel(
                    //要编辑的物料Id
                    materialId = material_id,
                    editFrom = workList.editFrom,
                    editorType = if (isTemplate) "image_template" else "image_mark",
                    workInfo = ImageEditorOpenWorkInfo(
                        workList.work_id,
                        material_id,
                        if (isTemplate) "image_template" else "image_mark",
                        workList.client_cache_code,
                        workList.client,
                        key,
                    ),
                    preview = PreviewInfo(
                        workList.preview_info?.picture,
                        workList.preview_info?.width ?: 0,
                        workList.preview_info?.height ?: 0
                    )
                )
            )
        }
    }

    /**
     * 查图创意启动入口
     */
    object Mark {

        /**
         * Delegates with forceOpenNativeEditor false and no-op callbacks.
         */
        @JvmStatic
        fun start(imageEditorOpenModel: ImageEditorOpenModel) {
            startWithCallbacks(imageEditorOpenModel, false)
        }

        /**
         * forceOpenNativeEditor: 强制打开原生版编辑器
         */
        @JvmStatic
        fun startWithCallbacks(
            imageEditorOpenModel: ImageEditorOpenModel,
            forceOpenNativeEditor: Boolean,
            success: () -> Unit = {}, failure: (code: Int, message: String) -> Unit = { _, _ -> },
        ) {
            // Like the template flow, this rewrites the shared model in place before the async
            // checks run.
            launchCoroutine {

                imageEditorOpenModel.editorType = "image_mark"
                // isCompelLogin is cleared for every mark open, whatever the caller passed.
                imageEditorOpenModel.isCompelLogin = false
                //标记来源
                imageEditorOpenModel.enterChannel = WindSharedInfoManager.getInstance().getEnterChannel()

                if (imageEditorOpenModel.getWorkId() != 0L) {
                    //检查登录态
                    if (!ensureLoggedIn()) {
                        failure(-1, "未登录")
                        return@launchCoroutine
                    }
                }

                // The same result codes as the template flow apply: 0 means success, an HTTP code
                // means a rejected work request, and -1 means any other failure.
                val (resultCode, contentModel) = requestContentModel(imageEditorOpenModel)

                if (contentModel == null) {
                    if (resultCode == 403 || resultCode == 401) {
                        launchOnMain {
                            ToastUtils.show("无操作权限")
                        }
                        failure(-2, "无操作权限")
                        return@launchCoroutine
                    }
                }
                // For mark opens, this may set canvasSizeFilter on the model through
                // applySingleImageCanvasFilter. The callback below recomputes it.
                val checkResult = checkWebEditorSupport(imageEditorOpenModel, contentModel)
                val openWebEditor =
                    (checkResult.isWebViewSupport
                            && isWebEditorAllowed(checkResult.isForceSupport)
                            && !BrandUtils.isPad(IxsatixApplication.getContext())
                            && !forceOpenNativeEditor)
                // When the web editor is chosen but the content check failed, the user is sent to
                // the web platform. Example: a saved work with no parsable content gives
                // isContentSupport false. In that case, though, isWebViewSupport is also false, so
                // openWebEditor stays false.
                if (openWebEditor &&
                    !checkResult.isContentSupport
                ) {
                    launchOnMain {
                        ToastUtils.show("APP暂不支持，请前往「示例平台-网页端」使用")
                    }
                    failure(-3, "APP暂不支持")
                    return@launchCoroutine
                }


                ShadowManager.getPlatformBridge()
                    .handleEnterEditor(IxsatixApplication.getContext(), object : Platform.Callback {
                        override fun onCallback() {
                            // Returns true for a non-empty image list with toolMode -1 or -3 and
                            // no material. It clears and recomputes canvasSizeFilter as it runs.
                            if (applyImageCanvasFilter(imageEditorOpenModel)) {
                                val paths = imageEditorOpenModel.imagePathsList
                                // Once the canvas filter applies, a flow that is not web goes
                                // straight to the native editor and skips the asset building.
                                if (!openWebEditor) {
                                    //进入原生版查图创意
                                    ImageEditorActivity.start(imageEditorOpenModel)
                                    logOldEditorInfo(checkResult, forceOpenNativeEditor)
                                    success()
                                    return
                                }
                                // All-canvas image lists open natively unless shouldUseWebEditor
                                // says otherwise.
                                if (paths == null || paths.isEmpty() ||
                                    (areAllImagesValid(imageEditorOpenModel) && !shouldUseWebEditor(
                                        forceOpenNativeEditor
                                    ))
                                ) {
                                    ImageEditorActivity.start(imageEditorOpenModel)
                                    logOldEditorInfo(checkResult, forceOpenNativeEditor)
                                    success()
                                    return
                                }
                                // Each image path becomes an asset entry with its size. The second
                                // argument is true when any path is not a canvas path, which adds
                                // editor_type "plog".
                                val params =
                                    buildAssetsParams(imageEditorOpenModel, !areAllImagesValid(imageEditorOpenModel))
                                //command
                                val command = encodeJsonToBase64 {
                                    // The filter is set by applyImageCanvasFilter only when every
                                    // path is a canvas path. Otherwise the key is left out.
                                    imageEditorOpenModel.canvasSizeFilter?.let { filter ->
                                        it.put("template_recommend_filter", filter)
                                    }
                                    // A createType other than -1 asks the web editor to open its
                                    // matting tab. buildAssetsParams then also gives plain images
                                    // a transparent background.
                                    if (imageEditorOpenModel.createType != -1) {
                                        //打开抠图tab
                                        it.put("open_tab", "matting")
                                    }
                                }
                                // An empty command means nothing was put into the JSON, or
                                // encoding failed. Either way, the key is left out rather than
                                // sent empty.
                                if (command.isNotEmpty()) {
                                    params["command"] = command
                                }
                                launchOpenWebEditorWithParams(
                                    imageEditorOpenModel,
                                    params
                                )
                            } else if (imageEditorOpenModel.isPlog &&
                                imageEditorOpenModel.materialId > 0L
                            ) {
                                // A plog open with a material goes to the web editor in template
                                // mode, on the replace-main-image tab. This branch does not check
                                // openWebEditor.
                                val params = HashMap<String, String>()
                                params["id"] = imageEditorOpenModel.materialId.toString()
                                params["mode"] = "template"
                                params["editor_type"] = "plog"
                                val command = encodeJsonToBase64 {
                                    it.put("open_tab", "replace_main_image")
                                }
                                // This command is never empty, because the JSON always holds
                                // open_tab. It is therefore put in without a check.
                                params["command"] = command
                                launchOpenWebEditorWithParams(imageEditorOpenModel, params)

                            } else {
                                // With no image list to handle, the choice falls back to the
                                // openWebEditor flag from the support check.
                                if (openWebEditor) {
                                    launchWebEditorPage(imageEditorOpenModel)
                                } else{
                                    //进入原生版查图创意
                                    ImageEditorActivity.start(imageEditorOpenModel)
                                    logOldEditorInfo(checkResult, forceOpenNativeEditor)
                                }

                            }
                            // This is reached by every branch except the two early returns, which
                            // call success themselves.
                            success()
                        }

                        // Left empty, so a bridge failure ends the flow without calling failure.
                        override fun onFail() {

                        }
                    })


            }

        }

        /**
         * 通过路径启动查图创意
         */
        @JvmStatic
        fun startWithImages(
            imagePathsList: ArrayList<String>?,
            filterList: ArrayList<String>?,
            from: String?
        ) {
            // filterList is not passed on. Any size filter comes from applyImageCanvasFilter on
            // the first path.
            start(
                ImageEditorOpenModel(
                    editFrom = from,
                    editorType = "image_mark",
                    imagePathsList = imagePathsList
                )
            )
        }

        /**
         * A canvas picked on the create-canvas page ([imagePathsList]) with the pictures to put on it ([imageElementPaths]);
         * [resourceId] is where the canvas route came from.
         */
        @JvmStatic
        fun startWithResource(
            imagePathsList: ArrayList<String>?,
            imageElementPaths: ArrayList<String>?,
            resourceId: String?
        ) {
            // No editorType is set here, because startWithCallbacks always sets "image_mark".
            start(ImageEditorOpenModel(imagePathsList = imagePathsList, imageElementPaths = imageElementPaths, editFrom = resourceId))
        }

        /**
         * 作品进入查图创意
         * @param workId
         * @param materialId
         * @param from
         * @param previewInfo
         * @param version
         */
        @JvmStatic
        fun startFromWork(
            workId: Long,
            materialId: Long?,
            from: String?,
            previewInfo: PreviewInfo?,
            version: Int
        ) {
            // workInfo.editorType "image_mark" makes requestContentModel parse the work content
            // directly with Gson. version is carried as useType.
            start(ImageEditorOpenModel(
                editFrom = from,
                editorType = "image_mark",
                //设置作品Id
                workInfo = ImageEditorOpenWorkInfo(
                    workId = workId,
                    materialId = materialId ?: 0L,
                    // 打开的当前页面的组件名 "image_mark"
                    editorType = "image_mark",
                    useType = version
                ),
                preview = previewInfo))
        }
    }


    /**
     * ToolMode=-1 且不带物料时，按首图设置画布尺寸筛选
     */
    private fun applySingleImageCanvasFilter(model: ImageEditorOpenModel): Boolean {
        // The filter is cleared first, so a false result never leaves a stale filter from an
        // earlier call.
        model.canvasSizeFilter = null
        val list = model.imagePathsList
        if (list.isNullOrEmpty()) return false

        // Example: toolMode -1, materialId 0, and all paths canvas paths pass. toolMode -3, or any
        // non-canvas path, returns false with the filter left null.
        if (model.toolMode != -1 || model.materialId > 0 || !areAllImagesValid(model)) {
            //ToolMode=-1时才能处理
            return false
        }

        val path = list[0]
        // Only the first path decides the filter, even when several canvas paths are given.
        model.canvasSizeFilter = CanvasPathHelper.getCanvasSizeFilter(path)
        return true
    }

    /**
     * ToolMode 为 -1 或 -3 且不带物料时处理画布尺寸筛选
     */
    private fun applyImageCanvasFilter(model: ImageEditorOpenModel): Boolean {
        // Unlike applySingleImageCanvasFilter, this also accepts toolMode -3. It returns true even
        // when the images are not all canvas paths.
        model.canvasSizeFilter = null
        val list = model.imagePathsList
        if (list.isNullOrEmpty()) return false

        if ((model.toolMode != -1 && model.toolMode != -3) || model.materialId > 0 ) {
            //ToolMode 为 -1 或 -3 时才能处理
            return false
        }
        // Mixed or plain-image lists keep canvasSizeFilter null while still returning true.
        if (areAllImagesValid(model)) {
            val path = list[0]
            model.canvasSizeFilter = CanvasPathHelper.getCanvasSizeFilter(path)
        }
        return true
    }

    /**
     * 所有路径均为画布路径时返回 true
     */
    private fun areAllImagesValid(model: ImageEditorOpenModel): Boolean {
        // A null list counts as not valid. An empty list counts as valid, because all over no
        // elements is true.
        val list = model.imagePathsList ?: return false
        if (list.isEmpty()) return true
        // One null or non-canvas path makes the whole list invalid. Example: [canvas, photo] gives
        // false.
        return list.all { it != null && CanvasPathHelper.isCanvasPath(it) }
    }

    /**
     * 模版作图-指定类型处理
     */
    private fun checkTemplateSupport(
        contentModel: ImageEditorContentModel?,
    ): WebEditorSupportResult {
        //内容为空回退原生编辑器
        if (contentModel == null) {
            Logger.d("ImageEditorRouter", "模板作图，contentModel 异常")
            // A missing template content fails both checks, so the web editor is not used and
            // isContentSupport is false.
            return WebEditorSupportResult(false, false, false,"模板作图记录为空不支持新版")
        }
        //不是指定类型返回原生版
        if (!isSpecifiedEditType(contentModel)) {
            Logger.d("ImageEditorRouter", "模板作图，非指定类型")
            // Content exists but has an unlisted type, so only the web check fails.
            // isContentSupport stays true, which keeps the "not supported" toast from firing.
            return WebEditorSupportResult(false, true, false,"模板非指定类型不支持新版")
        }

        // The force flag comes from the content version. When true, it lets isWebEditorAllowed
        // pass without the org and switch checks.
        val newVersion = ContentFixUtil.isNewVersion(contentModel.version)

        return WebEditorSupportResult(
            isWebViewSupport = true,
            isContentSupport = true,
            isForceSupport = newVersion,
            notSupportWebReason = null
        )
    }

    private fun isSpecifiedEditType(contentModel: ImageEditorContentModel): Boolean {
        // contentModel 的编辑类型，如果原始的不存在，则取对应的 type
        val editType = if (contentModel.editType.isNullOrEmpty()) {
            // editType falls back to type when it is null or empty. Example: editType "" with type
            // "gif" is treated as "gif".
            contentModel.type
        } else {
            contentModel.editType
        }
        // The match is exact and case-sensitive. Any other value, or a null one, returns false.
        return listOf(
            "poster",
            "gif",
            "ppt",
            "list",
            "odyssey",
            "plog"
        ).contains(editType)
    }

    /**
     * 标记作图-指定场景处理
     */
    private fun checkMarkSupport(
        isImageMark: Boolean,
        model: ImageEditorOpenModel,
        contentModel: ImageEditorContentModel?,
    ): WebEditorSupportResult {
        // A plog with a material always qualifies, before any other rule, and without forcing.
        if (model.isPlog && model.materialId > 0) {
            return WebEditorSupportResult(
                isWebViewSupport = true,
                isContentSupport = true,
                isForceSupport = false,
                notSupportWebReason = null
            )
        }

        // This sets the model's canvasSizeFilter as a side effect, when it returns true.
        if (applySingleImageCanvasFilter(model)) {
            //单图进入筛选比例
            return WebEditorSupportResult(
                isWebViewSupport = true,
                isContentSupport = true,
                isForceSupport = false,
                notSupportWebReason = null
            )
        }
        Logger.d("ImageEditorRouter","标记作图，isPureMarkRoute ${model.isPureMarkRoute}")
        // Only an explicit false blocks the web editor. A null isPureMarkRoute passes on to the
        // next checks.
        if (model.isPureMarkRoute == false) {
            //指定场景回退原生版编辑器
            return WebEditorSupportResult(
                isWebViewSupport = false,
                isContentSupport = true,
                isForceSupport = false,
                notSupportWebReason = "标记不是纯路由不支持新版"
            )

        }

        // The caller passes getWorkId() == 0 as isImageMark. So this branch handles an existing
        // work, which needs parsed content.
        if (!isImageMark) {
            if (contentModel == null) {
                Logger.d("ImageEditorRouter", "标记作图，contentModel 为空，暂不符合进入web编辑器条件")
                return WebEditorSupportResult(
                    isWebViewSupport = false,
                    isContentSupport = false,
                    isForceSupport = false,
                    notSupportWebReason = "标记作图记录为空不支持新版"
                )

            }
            // As with templates, a new content version forces the web editor regardless of the org
            // and switch checks.
            val newVersion = ContentFixUtil.isNewVersion(contentModel.version)

            return WebEditorSupportResult(
                isWebViewSupport = true,
                isContentSupport = true,
                isForceSupport = newVersion,
                notSupportWebReason = null
            )

        }
        // A new mark with no work id and a pure route is supported without forcing.
        return WebEditorSupportResult(
            isWebViewSupport = true,
            isContentSupport = true,
            isForceSupport = false,
            notSupportWebReason = null
        )
    }

    /**
     * 检查是否可以用 WebEditor 打开
     */
    private fun checkWebEditorSupport(
        imageEditorOpenModel: ImageEditorOpenModel,
        contentModel: ImageEditorContentModel?
    ): WebEditorSupportResult {
        //检查webView版本
        if (!ShadowManager.getWebContainerBridge().isSupportForWebEditor()) {
            Logger.d("ImageEditorRouter", "webView版本不支持")
            // An old web container rules out the web editor for every flow. isContentSupport stays
            // true, so no "not supported" toast is shown.
            return WebEditorSupportResult(
                isWebViewSupport = false,
                isContentSupport = true,
                isForceSupport = false,
                notSupportWebReason = "WebView版本过低"
            )
        }

        // Anything that is neither an image-mark editor nor a plog is judged as a template.
        val checkResult = if (!imageEditorOpenModel.isImageMarkEditor() && !imageEditorOpenModel.isPlog) {
            //模版作图
            checkTemplateSupport(contentModel)
        } else {
            checkMarkSupport(
                imageEditorOpenModel.getWorkId() == 0L,
                imageEditorOpenModel,
                contentModel
            )
        }

        //检查是否符合进入web编辑器
        if (!checkResult.isWebViewSupport) {
            Logger.d("ImageEditorRouter", "暂不符合进入web编辑器条件")
            // isForceSupport is cleared here, so a failed check can never force the web editor
            // through isWebEditorAllowed.
            return WebEditorSupportResult(
                isWebViewSupport = false,
                isContentSupport = checkResult.isContentSupport,
                isForceSupport = false,
                notSupportWebReason = checkResult.notSupportWebReason
            )
        }

        // 缓存水印联系方式url
        watermarkCacheManager.syncWebContactInfo()

        // Returns a copy with the same fields. The watermark sync above is the only extra effect
        // of success.
        return WebEditorSupportResult(
            isWebViewSupport = true,
            isContentSupport = checkResult.isContentSupport,
            isForceSupport = checkResult.isForceSupport,
            notSupportWebReason = checkResult.notSupportWebReason
        )
    }

    /**
     * 启动web编辑器
     */
    private fun launchOpenWebEditorWithParams(
        model: ImageEditorOpenModel,
        params: MutableMap<String, String>,
        onCallBack: (() -> Unit)? = null
    ) {
        // The callback argument is compared with true, so both false and null mean a failed open.
        ShadowManager.getWebEditorBridge().startWebEditorPage(params) {
            //WebEditor 打开失败，回退到原生编辑器
            if (it != true) {
                ImageEditorActivity.start(model)
                // Passing null selects the "web editor failed, fell back to native" reason in
                // logOldEditorInfo.
                logOldEditorInfo(null)
            }

            // onCallBack runs after the fallback too, so the caller is told in both outcomes.
            onCallBack?.invoke()
        }
    }

    /**
     * 启动web编辑器
     */
    private fun launchWebEditorPage(
        model: ImageEditorOpenModel,
        onCallBack: (() -> Unit)? = null
    ) {
        // This works the same as launchOpenWebEditorWithParams, but it hands the whole model to
        // the bridge instead of a built parameter map.
        ShadowManager.getWebEditorBridge().startWebEditorPage(model) {
            //WebEditor 打开失败，回退到原生编辑器
            if (it != true) {
                ImageEditorActivity.start(model)
                logOldEditorInfo(null)
            }

            onCallBack?.invoke()
        }
    }

    /**
     * 埋点打开老版编辑器的原因
     */
    private fun logOldEditorInfo(result: WebEditorSupportResult?, forceOpenNativeEditor: Boolean = false) {
        // The first matching case wins. Example: a pad with forceOpenNativeEditor true logs
        // "Pad不支持新版", because the pad check comes before the force check.
        val str = when {
            result == null -> {
                "打开Web编辑器失败兜底到原生编辑器"
            }
            BrandUtils.isPad(IxsatixApplication.getContext()) -> {
                "Pad不支持新版"
            }

            forceOpenNativeEditor -> {
                "强制使用旧版打开"
            }

            // isWebEditorAllowed is called again here, so the switches and user state are read a
            // second time at logging time.
            !isWebEditorAllowed(result.isForceSupport) -> {
                "主动返回旧版"
            }

            // The explicit reason from the support check is used only when none of the earlier
            // causes apply.
            result.notSupportWebReason != null -> {
                result.notSupportWebReason
            }

            else -> {
                "打开Web编辑器失败兜底到原生编辑器"
            }
        }
        PhotoEditWindLogUtils.openOldEditorInfo(str)
    }

    /**
     * 是否应该使用 WebEditor 打开
     */
    private fun shouldUseWebEditor(isForceSupport: Boolean): Boolean {
        // The check passes when the web editor is allowed without forcing, the device is not a
        // pad, and the passed flag is false.
        return isWebEditorAllowed() &&
                !BrandUtils.isPad(IxsatixApplication.getContext()) &&
                !isForceSupport
    }

    /**
     * 新通用编辑器是否允许打开
     */
    private fun isWebEditorAllowed(isForceSupport: Boolean = false): Boolean {
        // 内部测试环境，特殊 ab 开关有效，返回允许
        if (EnvironmentManager.getInstance().isTestEnvironment() &&
            AbConfigManager.getInstance().isSwitchOn() &&
            ShadowManager.getUserBridge().isOrg()
        ) return true

        // A forced result, from a new content version, skips the org check entirely.
        if (isForceSupport) {
            return true
        }
        //检测强制开关是否打开
        return if ("1" == ShadowManager.getABBridge().getVariableValue("ignore_switch", "0") || //忽略开关
            SharedPreferencesManager.getInstance().getInt(
                "enableWebEditor",
                1
            ) == 1     //开启新版编辑器
        ) {
            // With the stored value at its default of 1, the answer reduces to whether the user is
            // an org user.
            ShadowManager.getUserBridge().isOrg()
        } else false
    }

    // 未登录时打开登录页并等待登录结果
    private suspend fun ensureLoggedIn(): Boolean {
        // The coroutine stays suspended until the account listener reports, so the calling flow
        // waits for the login page to finish.
        return suspendCancellableCoroutine { continuation ->
            ShadowManager.getUserBridge().openLoginPage(
                ActivityStackManager.getTopActivity(),
                object : GDMAccountCallbackListener {
                    override fun onCallbackFail(code: Int, msg: String?) {
                        // A failure or cancellation resolves to false, and the caller then reports
                        // code -1.
                        continuation.resumeSafely(false)
                    }

                    override fun onCallbackSuccess() {
                        continuation.resumeSafely(true)
                    }
                },
                null,
                "编辑器-初始化"
            )
        }
    }
    private suspend fun requestContentModel(imageEditorOpenModel: ImageEditorOpenModel): Pair<Int, ImageEditorContentModel?> {
        // Runs through withIoContext, and every branch yields a pair rather than throwing.
        return withIoContext {
            if (imageEditorOpenModel.getWorkId() == 0L) {
                // With neither a work nor a material there is nothing to load. This is reported as
                // -1, not treated as an error.
                if (imageEditorOpenModel.materialId == 0L) {
                    Pair(-1, null)
                } else {
                    //获取模版
                    val imageImageTemplateModel =
                        getTemplateModel(imageEditorOpenModel.materialId)
                    if (imageImageTemplateModel == null) {
                        Pair(-1, null)
                    } else {
                        Pair(0, imageImageTemplateModel)
                    }
                }
            } else {
                //请求作品数据
                val workDetailModel = try {
                    // Only IOException is caught here. Any other exception from the request
                    // propagates to the caller.
                    uploadService.getWorks(imageEditorOpenModel.getWorkId()).awaitFirst()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return@withIoContext Pair(-1, null)
                }
                // A rejected request returns its response code, which lets the callers tell 401
                // and 403 apart from other failures.
                if (workDetailModel != null && !workDetailModel.isSuccessful()) {
                    Pair(workDetailModel.code(), null)
                } else {
                    // A missing body, or a null response, is reported as -1.
                    val works = workDetailModel?.body() ?: return@withIoContext Pair(-1, null)
                    // The parser is picked by workInfo.editorType, not by the model's own
                    // editorType. Example: startFromWork sets "image_mark", which uses Gson.
                    val imageTemplateModel: ImageEditorContentModel? = if (imageEditorOpenModel.workInfo?.editorType == "image_mark") {
                        HlgGson.get()
                            .fromJson(
                                works.content,
                                ImageEditorContentModel::class.java
                            )
                    } else {
                        // Missing sourceId and id default to 0. A successful parse can still
                        // produce a null contentModel, which is returned with code 0.
                        TemplateContentParser.parse(
                            works.content, works.sourceId ?: 0L,
                            works.type, works.id
                                ?: 0L
                        ).contentModel
                    }
                    // Code 0 means the request succeeded. It does not promise that the model is
                    // non-null.
                    Pair(0, imageTemplateModel)
                }
            }
        }
    }
    private suspend fun getTemplateModel(materialId: Long): ImageEditorContentModel? {
        // execute() is a blocking call, so it runs inside withIoContext. Any exception, including
        // a null body, becomes null.
        val contentBean: MarkMaterialContentBean? = withIoContext {
            try {
                //请求物料内容数据
                orgImageMarkApi.getMaterialContent(materialId, true).execute()?.body()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        if (contentBean == null) {
            return null
        }
        // Parsing fills imageTemplateModel on the bean. It must run before that field is read
        // below.
        contentBean.parseContent2ImageTemplateModel()
        return contentBean.imageTemplateModel

    }


    /**
     * 构建Assets参数
     */
    fun buildAssetsParams(
        imageEditorOpenModel: ImageEditorOpenModel,
        isPlog: Boolean
    ): MutableMap<String, String> {
        // This stays null when there is no path list, so the assets JSON is then built from null.
        var assetsObjects: ArrayList<Map<String, Any>>? = null
        val paths = imageEditorOpenModel.imagePathsList
        val params = HashMap<String, String>()
        params["mode"] = "create"
        if (paths != null) {
            assetsObjects = ArrayList()
            for (path in paths) {
                var item: MutableMap<String, Any>? = null
                if (path != null) {
                    // Null paths are skipped. Every other path becomes one entry with
                    // business_type "layout".
                    item = mutableMapOf<String, Any>("business_type" to "layout")
                    if (CanvasPathHelper.isCanvasPath(path)) {
                        // Canvas paths take their size straight from the path, as [width, height],
                        // and get no type or url.
                        val size = CanvasPathHelper.getCanvasSize(path)
                        item["width"] = size[0]
                        item["height"] = size[1]
                    } else {
                        val pair = AlbumUtils.getBitmapSize(IxsatixApplication.getContext(), path)
                        var width = pair[0]
                        var height = pair[1]
                        // A width or height of 0 or less is kept as reported, without scaling.
                        if (width > 0 && height > 0) {
                            //面积过小时按比例放大到约 1048576 像素
                            if ((width * height).toFloat() < (1 shl 20)) {
                                // Small images are scaled up to an area of about 1048576 pixels
                                // while keeping the aspect ratio. Example: 500x500 has area
                                // 250000, the factor is sqrt(1048576/250000) = 2.048, and the
                                // result is 1024x1024.
                                val factor = sqrt((1 shl 20) / (width * height).toFloat())
                                width = (width * factor).toInt()
                                height = (height * factor).toInt()
                            }
                        }
                        item["width"] = width
                        item["height"] = height
                        item["type"] = "image"
                        item["url"] = path
                        //非默认创建类型时背景设为透明
                        if (imageEditorOpenModel.createType != -1) {
                            // A createType other than -1 also adds open_tab "matting" to the
                            // command in Mark.startWithCallbacks.
                            item["background_color"] = "#00000000"
                        }
                    }

                }
                if (item != null) {
                    assetsObjects.add(item)
                }
            }

        }
        if (isPlog) {
            params["editor_type"] = "plog"
        }
        // fastjson serialises the whole list, keeping entries in path order.
        val assetsJson = JSON.toJSONString(assetsObjects)
        // The assets are sent as URL-safe Base64 of the UTF-8 JSON, with no line breaks.
        params["assets"] = assetsJson.encodeToBasae64()

        return params
    }
    /**
     * 构建Command作图命令参数
     */
    private fun encodeJsonToBase64(build: (jsonObject: JSONObject) -> Unit): String {
        // The builder lambda fills the object. Any exception it throws yields an empty string
        // instead of a partial command.
        return try {
            val jsonObject = JSONObject()
            build.invoke(jsonObject)
            // An object with no keys encodes to "", which callers treat as no command.
            val hasData = !jsonObject.isEmpty()
            if (hasData) {
                return Base64.encodeToString(
                    jsonObject.toString().toByteArray(Charsets.UTF_8),
                    Base64.URL_SAFE
                )
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }
    private fun String.encodeToBasae64(): String {
        return try {
            // This uses the URL-safe alphabet with NO_WRAP, so the result has no line breaks. An
            // encoding exception yields "".
            Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}
