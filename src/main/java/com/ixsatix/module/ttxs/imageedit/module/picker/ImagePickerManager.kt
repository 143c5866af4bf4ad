/*
 * Routes user picks of photos and videos into three destinations: the mark editor, a create-canvas
 * page, or the Flutter collage editor. Each public entry builds a picker config with a select
 * listener. It then either starts the picker directly or places the config on the shared
 * ImageLoaderManager singleton and starts a canvas activity. Select listeners compress the chosen
 * paths, then pass the compressed outputs on: through ImageCompressor with a progress dialog for
 * marking, or through compressSelectedPaths and a Flutter route for collage. Three fields keep the
 * previous collage selection across calls for analytics and are never reset here.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker

import app.activity.TopActivityManager
import analytics.AnalyticsReporter
import tracker.PageTracker
import android.app.Activity
import flutter.bridge.FlutterBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.gui.flutter.gui.GUILoading
import com.ixsatix.module.ttxs.collage.extension.CompressResult
import com.ixsatix.module.ttxs.collage.extension.compressSelectedPaths
import com.ixsatix.module.ttxs.collage.extension.trackFunTabAction
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge.CollageMode
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.module.picker.ui.CreateCanvasActivity
import com.ixsatix.module.ttxs.imageedit.module.picker.ui.CreateCanvasAndPickerActivity
import com.ixsatix.module.ttxs.imageedit.router.ImageEditorRouter
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor
import com.ixsatix.module.ttxs.imageedit.util.ImagePathMapper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import com.ixsatix.painter.core.utils.HandlerUtils
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import app.picker.callback.VideoCallback as CancelCallback
import picker.ImagePickErrorCallback as ErrorCallback
import picker.ImagePickCallback
import picker.ImagePicker
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.VideoSelector
import app.picker.selection.PickerConfig
import app.common.storage.KeyValueStore as SharedPreferencesManager
import app.common.toast.ToastUtils

/**
 * 图片/视频选择管理器
 * 负责统一管理图片和视频选择逻辑，包括拼图和打开素材编辑等场景
 */
object ImagePickerManager {
    
    /**
     * Number of collage editor launches so far; zero makes recordSelection report a first pick
     * rather than a re-pick.
     */
    private var selectCount = 0
    /**
     * Scale used at the previous collage launch, compared with the next one to detect a ratio
     * change.
     */
    private var lastMediaScale = ""
    /**
     * Path maps from the previous collage launch; List equality compares them element by element,
     * by content.
     */
    private var lastSelectedMaps: List<Map<String, String>> = emptyList()
    
    /**
     * 打开选图；需要创建画布时，同时配置拼图选图并进入创建画布选图页
     */
    @JvmStatic
    fun openImagePicker(activity: Activity, openModel: ImageEditorOpenModel) {
        // Built on the application context; the listener forwards the picked paths and this model
        // to the compress-then-mark flow.
        val imagePicker = ImagePicker.createConfig(IxsatixApplication.getAppContext(), openModel.pickText)
            .setSelectedPaths(openModel.imagePathsList)
            .setSelectListener { cxt, pathList -> handlePickerOpenResultSelect(cxt as Activity, pathList, openModel) }
        
        // When the canvas option is shown, both configs go to the shared manager: this picker as
        // the video config and a collage config as the image config.
        if (imagePicker.isShowCreateCanvas()) {
            // Resolves DEFAULT against the saved last mode, so a user who last saved in free mode
            // gets COLLAGE_MODE_FREE.
            val collageMode = resolveCollageMode(CollageMode.COLLAGE_MODE_DEFAULT)
            // Falls back to "3:4" both when the key is absent and when getString yields null.
            val mediaScale = SharedPreferencesManager.get("CollagePreference")
                .getString("media_scale", "3:4") ?: "3:4"
            
            val collagePickerConfig = createCollagePickerConfig(mediaScale, activity, collageMode)
            // Both configs are set on the singleton before start is called.
            ImageLoaderManager.getInstance().apply {
                setVideoConfig(imagePicker)
                setImageConfig(collagePickerConfig)
            }
            
            // 第三、四个参数使用默认值
            CreateCanvasAndPickerActivity.start(
                activity,
                0,
                list = ArrayList(VideoSelector.getInstance().getSelectedPaths())
            )
            // Returning here keeps the plain picker below from also starting.
            return
        }
        
        // Without the canvas option, the plain picker opens with request code 0.
        ImagePicker.from(imagePicker).start(activity, 0)
    }
    
    private fun handlePickerOpenResultSelect(
        cxt: android.app.Activity,
        path: List<String>,
        imageEditModel: ImageEditorOpenModel
    ) {
        // The activity argument is not used; only the paths and the model reach the compress flow.
        handleMarkSelection(path, imageEditModel)
    }
    
    /**
     * 画布场景：使用默认参数打开画布选图
     */
    @JvmStatic
    fun openImagePickerDefault(activity: Activity) {
        // Every model field except createType keeps its default; createType is -1.
        openCanvasPicker(activity, ImageEditorOpenModel(createType = -1))
    }
    
    /**
     * 画布场景：打开选图，选择图片后进入素材编辑界面
     */
    @JvmStatic
    fun openCanvasPicker(activity: Activity, openModel: ImageEditorOpenModel) {
        val imagePicker = ImagePicker.createConfig(IxsatixApplication.getAppContext(), openModel.pickText)
            .setSelectedPaths(openModel.imagePathsList)
            .setSelectListener { cxt, pathList -> handleCanvasSelectOpenResult(cxt as Activity, pathList, openModel) }
        
        // Same branch shape as openImagePicker, but only the image config is registered and no
        // collage config is built.
        if (imagePicker.isShowCreateCanvas()) {
            ImageLoaderManager.getInstance().setImageConfig(imagePicker)
            CreateCanvasActivity.start(activity)
            return
        }
        
        ImagePicker.from(imagePicker).start(activity, 0)
    }
    
    private fun handleCanvasSelectOpenResult(
        cxt: android.app.Activity,
        path: List<String>,
        imageEditModel: ImageEditorOpenModel
    ) {
        // Replaces the caller's model list with a copy of the picked paths; unlike
        // handleMarkSelection, nothing is compressed on this path.
        imageEditModel.imagePathsList = ArrayList(path)
        ImageEditorRouter.Mark.start(imageEditModel)
    }
    
    /**
     * 图片选择：图片选择页面选择图片
     */
    @JvmStatic
    fun pickPhotos(activity: Activity?, callback: ImagePickCallback) {
        pickPhotosWithCallbacks(activity, callback, null, null)
    }
    
    /**
     * 图片选择：图片选择页面选择图片（带完整回调）
     */
    @JvmStatic
    fun pickPhotosWithCallbacks(
        activity: Activity?,
        itemSelectCallback: ImagePickCallback,
        cancelCallback: CancelCallback?,
        errorCallback: ErrorCallback?
    ) {
        // A null activity is reported as a NullPointerException through errorCallback; with no
        // errorCallback the call just returns.
        if (activity == null) {
            errorCallback?.onError(NullPointerException("activity is null"))
            return
        }
        
        // cancelCallback is wired through setVideoCallback, since CancelCallback is an import
        // alias of VideoCallback; errorCallback is used only for the null check above.
        val imagePicker = PickerConfig.create(0)
            .setEnablePreview(true)
            .setShowCamera(true)
            .setTitle(
                activity.resources.getString(
                    com.ixsatix.foundation.imagepicker.R.string.picker_photo
                )
            )
            .setTitleTextColor(activity.resources.getColor(R.color.white_ffffff))
            .setCancelText(
                activity.resources.getString(
                    com.ixsatix.foundation.imagepicker.R.string.picker_cancel
                )
            )
            .setItemSelectCallback(itemSelectCallback)
            .setVideoCallback(cancelCallback)
        
        ImagePicker.from(imagePicker).start(activity, 0)
    }
    
    /**
     * 画布场景：打开创建画布页，选图后带上传入的图片路径进入素材编辑
     */
    @JvmStatic
    fun openCanvasWithPaths(
        activity: Activity,
        imagePaths: ArrayList<String>?,
        templateID: String?,
        resourceId: String?
    ) {
        // Empty pick text and no preselected paths; imagePaths is held only by the listener.
        val imagePicker = ImagePicker.createConfig(IxsatixApplication.getAppContext(), "")
            .setSelectListener { cxt, pathList -> handleCanvasPickResult(imagePaths, resourceId, cxt as Activity, pathList) }
        
        ImageLoaderManager.getInstance().setImageConfig(imagePicker)
        // Opens the canvas page at position 1 with the template id; the picker config above must
        // already be on the manager.
        CreateCanvasActivity.startWithPos(activity, 1, templateID)
    }
    
    private fun handleCanvasPickResult(
        imagePaths: ArrayList<String>?,
        resourceId: String?,
        cxt: Activity,
        pathList: List<String>
    ) {
        // Copies the picked list; the caller's imagePaths and resourceId are passed along
        // unchanged.
        val list = ArrayList(pathList)
        ImageEditorRouter.Mark.startWithResource(list, imagePaths, resourceId)
    }
    
    /**
     * 拼图场景：创建拼图选图配置，选择后压缩并进入拼图编辑器
     */
    private fun createCollagePickerConfig(
        mediaScale: String,
        activity: Activity,
        collageMode: CollageMode
    ): PickerConfig {
        // Video limits in milliseconds: at least 300 per clip, at most 120000 per clip, and 600000
        // in total.
        val collagePickerConfig = PickerConfig.create(4).apply {
            setCropRatio(mediaScale)
            setSpanCount(9)
            setShowCamera(true)
            setEnableDrag(true)
            setShowSelectedBar(true)
            setHintText(activity.getString(R.string.picker_select_picture_or_video_puzzle))
            setEnablePreview(true)
            setMinVideoDuration(300L)
            setMaxVideoDuration(TimeUnit.SECONDS.toMillis(120))
            setMaxTotalDuration(TimeUnit.MINUTES.toMillis(10))
            // Preselects a copy of the paths currently held by the VideoSelector singleton.
            setSelectedPaths(ArrayList(VideoSelector.getInstance().getSelectedPaths()))
            // getCropRatio is read when the selection happens, so a ratio changed on the picker
            // page wins over the mediaScale argument.
            setSelectListener { cxt, pathList ->
                // 使用选图页最终选定的比例
                compressAndHandleSelectedPaths(cxt as Activity, pathList, getCropRatio(), collageMode)
            }
        }
        return collagePickerConfig
    }
    
    private fun compressAndHandleSelectedPaths(
        activity: Activity,
        selectPaths: List<String>,
        mediaScale: String,
        realModel: CollageMode
    ) {
        // The callback gets a map from each selected path to its CompressResult.
        compressSelectedPaths(activity, selectPaths) { pathMap ->
            val (_, hasCompressError, originPathList) = collectPathInfo(pathMap, selectPaths)
            // A video error does not block the launch: for example, with one clean image and one
            // video error, the toast shows, hasCompressError stays false, two outputs are
            // collected, and the editor opens.
            if (!hasCompressError && originPathList.isNotEmpty()) {
                launchCollageEditor(activity, originPathList, mediaScale, realModel)
            }
        }
    }
    
    /**
     * Only DEFAULT can be overridden; it is compared with the enum's toString against the default
     * store, not "CollagePreference".
     */
    private fun resolveCollageMode(collageMode: CollageMode): CollageMode {
        var realCollageMode = collageMode
        if (collageMode == CollageMode.COLLAGE_MODE_DEFAULT) {
            if (SharedPreferencesManager.getInstance()
                    .getString("lastSaveUseTemplateMode", "layout") == CollageMode.COLLAGE_MODE_FREE.toString()
            ) {
                realCollageMode = CollageMode.COLLAGE_MODE_FREE
            }
        }
        return realCollageMode
    }
    
    private fun collectPathInfo(
        pathMap: Map<String, CompressResult>,
        pathList: List<String>
    ): Triple<Boolean, Boolean, List<String>> {
        var isContainVideo = false
        var hasCompressError = false
        val originPathList = ArrayList<String>()
        
        // Because of else-if, an entry that has a video error is never checked for a compress
        // error.
        for (entry in pathMap.entries) {
            if (entry.value.hasVideoError()) isContainVideo = true
            else if (entry.value.hasCompressError()) hasCompressError = true
        }
        
        // One toast, however many entries have video errors.
        if (isContainVideo) {
            ToastUtils.show(IxsatixApplication.getAppContext(), R.string.collage_video_resource_error)
        }
        
        // Iterates the selection rather than the map, so outputs keep the user's order; paths
        // missing from the map are dropped and duplicates repeat.
        for (path in pathList) {
            val compressResult = pathMap[path]
            compressResult?.let { originPathList.add(it.outputPath()) }
        }
        
        return Triple(isContainVideo, hasCompressError, originPathList)
    }
    
    private fun handleMarkSelection(
        pathList: List<String>,
        openModel: ImageEditorOpenModel
    ) {
        // An empty pick does nothing: no compression, dialog or navigation.
        if (pathList.isEmpty()) {
            return
        }
        
        // The dialog reference is local to this call and captured by the callback; it is created
        // lazily on the first progress report.
        var mGuiLoading: GUILoading? = null
        
        // Every callback below moves to the main thread before touching the dialog or navigating.
        ImageCompressor.compress(pathList, 9000000, object : CompressCallback {
            override fun onProgress(progress: Int) {
                HandlerUtils.runOnUiThread {
                    updateProgressDialog(progress)
                }
            }
            
            // The single-path success is ignored; only the list overload navigates.
            override fun onSuccess(path: String) {}
            
            override fun onSuccess(pathList: List<String>) {
                HandlerUtils.runOnUiThread {
                    finishMarkSelection(openModel, pathList)
                }
            }
            
            override fun onFail(message: String?) {
                ContinuationResumer.launchOnMain {
                    dismissProgressDialog()
                    ToastUtils.show(message)
                }
            }
            
            override fun onCancel() {
                ContinuationResumer.launchOnMain {
                    dismissProgressDialog()
                }
            }
            
            private fun updateProgressDialog(progress: Int) {
                // Attaches to whichever activity is on top at the first progress report; if
                // success comes before any progress, dismiss is a no-op.
                if (mGuiLoading == null) {
                    val activity = TopActivityManager.instance.topActivity
                    mGuiLoading = GUILoading(activity)
                    mGuiLoading!!.setText("素材压缩中")
                    mGuiLoading!!.setCancelDelay(3000)
                    mGuiLoading!!.setShowCancel(true)
                    mGuiLoading!!.setProgress(true)
                    // Cancelling starts the resolver's cancel in a coroutine and dismisses at
                    // once, without waiting for it.
                    mGuiLoading!!.setOnCancelListener { _ ->
                        ContinuationResumer.launch {
                            CompressFileResolver.cancel()
                        }
                        dismissProgressDialog()
                    }
                    mGuiLoading!!.show()
                }
                mGuiLoading?.updateProgress(progress)
            }
            
            private fun dismissProgressDialog() {
                mGuiLoading?.dismiss()
                // Clearing the reference means a later progress report would build a fresh dialog.
                mGuiLoading = null
            }
            
            // Dismisses first, then replaces the model's list with the compressed outputs before
            // opening the mark editor.
            private fun finishMarkSelection(openModel: ImageEditorOpenModel, compressedPaths: List<String>) {
                dismissProgressDialog()
                openModel.imagePathsList = ArrayList<String>(compressedPaths)
                ImageEditorRouter.Mark.start(openModel)
            }
        })
    }
    
    /**
     * 拼图场景：关闭旧的拼图页并打开拼图编辑器
     */
    private fun launchCollageEditor(
        activity: Activity,
        pathList: List<String>,
        mediaScale: String,
        collageMode: CollageMode
    ) {
        // Any existing collage page is closed before the new route opens.
        val shadowManager = ShadowManager.getIxsatixPlatformBridge()
        shadowManager.closeCollageActivity()
        
        val paramsMap: MutableMap<String, Any> = HashMap()
        // Maps are built from the compressed paths, not the original picks.
        val pictureList: List<Map<String, String>> = ImagePathMapper.toPathMaps(pathList)
        
        paramsMap["select_path"] = pathList
        paramsMap["path_map"] = pictureList
        paramsMap["tool_mode"] = collageMode.toString()
        paramsMap["image_scale"] = mediaScale
        paramsMap["hide_status_bar"] = false
        paramsMap["templet_id"] = 0
        
        val reporter = AnalyticsReporter.getInstance()
        // The refer page is set on the reporter before the editor route is opened.
        reporter.setReferPage(PageTracker.getCurrentPage())
        reporter.setPageName("拼图拼视频编辑器")
        
        FlutterBridge.getInstance().openUri(activity, "/collage_editor", paramsMap)
        // Reads back the value stored under "path_map", which is pictureList; the cast is
        // unchecked because the map's values are typed Any.
        @Suppress("UNCHECKED_CAST")
        recordSelection(mediaScale, paramsMap["path_map"] as List<Map<String, String>>)
    }
    
    private fun recordSelection(mediaScale: String, maps: List<Map<String, String>>) {
        // The first launch reports the first-pick page and later launches the re-pick page.
        trackFunTabAction(
            "制作",
            if (selectCount > 0) "重新选图页" else "首次选图页"
        )
        
        if (selectCount > 0) {
            // For example, previous "3:4" and now "" reports the long-image event; previous "3:4"
            // and now "1:1" reports the ratio event.
            if (lastMediaScale != mediaScale) {
                if (mediaScale == "") {
                    trackFunTabAction("拼长图", "重新选图页")
                } else {
                    trackFunTabAction("比例", "重新选图页")
                }
            }
            if (lastSelectedMaps != maps) {
                trackFunTabAction("选图", "重新选图页")
            }
        }
        
        // State is updated only after reporting, so the next call compares against this launch.
        selectCount++
        lastSelectedMaps = maps
        lastMediaScale = mediaScale
    }
    
}
