/*
 * Fetches a saved works by id, checks its content, turns it into an ImageEditorModel and then
 * passes that model's layouts to DownloadTaskHelper for resource download. start runs loadWorks
 * and then loadResources in that order, reporting progress 20 after the fetch and mapping download
 * progress into the 20–100 range. loadWorks follows one of two paths. The image_mark path wraps
 * each raw layout in its own PainterInfo and cleans its elements. The other path parses through
 * TemplateContentParser, then applies client-based font scaling and old-version image box fixes.
 * fetchWorks is a separate callback-based fetch that delivers the raw WorksModel on the main
 * thread.
 */
package com.ixsatix.module.ttxs.imageedit.works.download

import android.app.Activity
import android.text.TextUtils
import callback.ApiCallback
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.gdcanvasview.text.ITextElement
import com.ixsatix.module.ttxs.imageedit.bean.TemplateInfoBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.util.ContentFixUtil
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.util.QrElementUtils
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils
import com.ixsatix.module.ttxs.imageedit.util.template.TemplateContentParser
import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.service.WorksApiManager
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.TagElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementUtils
import coroutine.ContinuationResumer as CoroutineHelper
import com.ixsatix.painter.editor.util.ImageBoxCategoryUtils as ImageBoxCategoryResolver
import java.util.concurrent.CancellationException
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.rx2.awaitFirst as a
import kotlinx.coroutines.suspendCancellableCoroutine
import com.ixsatix.module.ttxs.imageedit.util.template.LayoutChecker as LayoutFixer
import textbounds.TextBoundsHelper
import tracker.WorksLoadTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object WorksDownloader {
    /**
     * Callback for fetchWorks; it receives either the fetched WorksModel or a message ready to
     * show to the user.
     */
    interface WorksLoadListener {
        fun onLoadFailure(msg: String)
        fun onLoadSuccess(worksModel: WorksModel)
    }

    /**
     * Result of start. Error.isCancel marks cancellation. isVersionInvalid is set only when
     * ContentFixUtil rejects the content, so callers can tell that case apart from other failures.
     */
    sealed class LoadResult {
        data class Success(val imageEditorModel: ImageEditorModel) : LoadResult()
        data class Error(
            val errorMsg: String?,
            val isCancel: Boolean = false,
            val isVersionInvalid: Boolean = false
        ) : LoadResult()
    }

    /**
     * True only when content is non-empty and contains text; buildNormalResult uses it to test the
     * raw JSON for a "linkId" key.
     */
    private fun containsText(content: String?, text: String): Boolean {
        return !TextUtils.isEmpty(content) && content != null && content.contains(text)
    }

    /**
     * Fills image box defaults from their category for works flagged as old version: an empty
     * linkId takes category.sharePhoto, and a filterType of 0 takes category.speciallyEffect. Zero
     * values in the category count as absent. For example, a box with an empty linkId whose
     * category has sharePhoto 12 gets linkId "12". Mask-type boxes are also marked as old-version
     * data and tagged with the client platform.
     */
    private fun applyOldVersionFixes(
        contentModel: ImageEditorContentModel?,
        info: ImageEditorOpenWorkInfo
    ) {
        // New-version works and a null content model are left untouched.
        if (!info.isOldVersion || contentModel == null) return

        // Elements of every painter info are flattened into one list; any element that is not an
        // image box is skipped through the labelled return.
        contentModel.painterInfoList.flatMap { it.allElements }.forEach allElements@{ element ->
            if (element !is ImageBoxElementModel) return@allElements

            if (!TextUtils.isEmpty(element.category)) {
                val category = ImageBoxCategoryResolver.getCategory(element.category)
                // An existing linkId is kept, so only boxes missing one are filled.
                if (TextUtils.isEmpty(element.linkId) && category != null) {
                    if (category.sharePhoto != 0) {
                        element.linkId = category.sharePhoto.toString()
                    }
                }
                // A filterType other than 0 is treated as already chosen and is not overwritten.
                if (element.filterType == 0 && category != null) {
                    if (category.speciallyEffect != 0) {
                        element.filterType = category.speciallyEffect
                    }
                }
            }
            if (element.isMaskType) {
                element.setOldVersionData(true)
                element.setPlatform(info.client)
            }
        }
    }

    /**
     * Runs the request on the io scheduler and delivers callbacks on the main thread.
     */
    fun fetchWorks(worksId: Long, loadWorksListener: WorksLoadListener) {
        WorksApiManager.getWorks(worksId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ApiCallback<WorksModel>() {
                    override fun onSuccess(data: WorksModel?) {
                        loadWorksListener.onLoadSuccess(data!!)
                    }

                    override fun onFailure(ex: ApiException?) {
                        // The message is chosen in order: no network gives the network error
                        // string; otherwise a 404 gives the material-deleted string; otherwise the
                        // server message is used, or an empty string when there is none.
                        val errorMsg =
                            if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getAppContext())) {
                                IxsatixApplication.getInstance().resources.getString(R.string.framework_network_error)
                            } else if (ex?.code == 404) {
                                IxsatixApplication.getInstance().resources.getString(R.string.main_template_material_del)
                            } else {
                                ex?.msg.orEmpty()
                            }
                        loadWorksListener.onLoadFailure(errorMsg)
                    }
                }
            )
    }

    /**
     * Loads the works and then its resources. Failures and cancellation are returned as [LoadResult.Error].
     */
    suspend fun start(
        activity: Activity,
        workInfo: ImageEditorOpenWorkInfo,
        progressCallback: (Int) -> Unit
    ): LoadResult = CoroutineHelper.withScope {
        // Every Throwable from either step becomes an Error rather than propagating. On the JVM,
        // coroutine cancellation is a java.util.concurrent.CancellationException, so a cancelled
        // call returns Error with isCancel set.
        try {
            val worksResult = loadWorks(activity, workInfo)
            // Reported after the fetch whether or not it succeeded.
            progressCallback(20)
            when (worksResult) {
                is LoadResult.Error -> worksResult
                is LoadResult.Success -> loadResources(worksResult.imageEditorModel, progressCallback)
            }
        } catch (t: Throwable) {
            LoadResult.Error(t.message, isCancel = t is CancellationException)
        }
    }

    private suspend fun loadWorks(
        activity: Activity,
        info: ImageEditorOpenWorkInfo
    ): LoadResult {
        val workId = info.workId
        // An id of 0 is treated as no works and fails before any tracking or network call.
        if (workId == 0L) return LoadResult.Error("work id is 0")

        WorksLoadTracker.trackLoadWorks(info.editorType, workId)
        // awaitFirst suspends until the observable emits; a request error is thrown here and is
        // turned into an Error by start.
        val worksModel = WorksApiManager.getWorks(workId).a()

        if (TextUtils.isEmpty(worksModel.content)) {
            return LoadResult.Error("work content is empty")
        }

        // Only content accepted by isLegacyContent is built; anything else is reported with
        // isVersionInvalid.
        val isValid = ContentFixUtil.isLegacyContent(worksModel.content)
        return if (isValid) {
            buildResult(worksModel, info)
        } else {
            LoadResult.Error("content version is invalid", isVersionInvalid = true)
        }
    }

    private fun buildResult(
        worksModel: WorksModel,
        info: ImageEditorOpenWorkInfo
    ): LoadResult {
        // The editor type "image_mark" selects the raw-layout path; every other type uses the
        // template parser.
        return if (info.editorType == "image_mark") {
            buildImageMarkResult(worksModel)
        } else {
            buildNormalResult(worksModel, info)
        }
    }

    /**
     * Parses the content directly and gives each layout its own PainterInfo sized from that
     * layout. Width and height are truncated by toInt, so 1080.6 becomes 1080. templateInfo is set
     * only when the works has a sourceId.
     */
    private fun buildImageMarkResult(worksModel: WorksModel): LoadResult {
        val template = HlgGson.get().fromJson(worksModel.content, ImageEditorContentModel::class.java)
        if (template.layouts.isEmpty()) {
            return LoadResult.Error("content layouts is empty")
        }
        val painterInfoList = mutableListOf<PainterInfo>()
        template.layouts.forEach { layout ->
            val painterInfo = PainterInfo()
            painterInfo.width = layout.width.toInt()
            painterInfo.height = layout.height.toInt()
            painterInfo.addLayout(layout)
            val sourceId = worksModel.sourceId
            painterInfo.templateInfo = if (sourceId != null) {
                TemplateInfoBean(
                    sourceId,
                    worksModel.type,
                    null
                )
            } else null
            // Boxes with invalid URLs are removed first, so fixLayoutElements never processes
            // them; LayoutFixer.check then runs on the cleaned layout.
            removeUrlImageBoxes(painterInfo)
            fixLayoutElements(painterInfo)
            LayoutFixer.check(layout)
            painterInfoList.add(painterInfo)
        }
        val editorModel = buildEditorModel(painterInfoList, worksModel)
        // Falls back to 0 when the works has no source.
        editorModel.materialId = worksModel.sourceId ?: 0
        return LoadResult.Success(editorModel)
    }

    private fun buildNormalResult(
        worksModel: WorksModel,
        info: ImageEditorOpenWorkInfo
    ): LoadResult {
        // The parser receives 0 for a missing sourceId or id; type and title are then taken from
        // the works.
        val imageEditorModel = TemplateContentParser.parse(
            worksModel.content,
            worksModel.sourceId ?: 0,
            worksModel.type,
            worksModel.id ?: 0L
        ).apply {
            type = worksModel.type
            title = worksModel.title
        }
        // A parse that yields no pages is reported as an error before any fields are copied.
        if (imageEditorModel.contentModel.painterInfoList.isEmpty()) {
            return LoadResult.Error("painterInfoList is empty")
        }
        imageEditorModel.repositoryType = worksModel.repositoryType
        imageEditorModel.repositoryId = worksModel.repositoryId
        imageEditorModel.folderId = worksModel.folderId
        imageEditorModel.contentHash = worksModel.contentHash
        imageEditorModel.workId = info.workId
        imageEditorModel.materialId = worksModel.sourceId ?: 0
        val preview = worksModel.preview
        // Only url, width and height are carried into a new Preview; with no preview the model's
        // preview is left unchanged.
        preview?.let {
            val destPreview = Preview()
            destPreview.url = it.url
            destPreview.width = it.width
            destPreview.height = it.height
            imageEditorModel.preview = destPreview
        }

        val contentModel = imageEditorModel.contentModel

        // Fonts are rescaled only for works from the ios or android clients whose raw JSON has no
        // "linkId" key. Each text element's fontSize is multiplied by the scale from getFontScale;
        // for example, size 40 with scale 0.8 becomes 32.
        if ((TextUtils.equals("ios", worksModel.client) || TextUtils.equals("android", worksModel.client))
            && !containsText(
                worksModel.content,
                "\"linkId\""
            )
        ) {
            val painterInfos = imageEditorModel.contentModel.painterInfoList
            painterInfos.forEach { painterInfo ->
                val allElements = painterInfo.getAllElements(true)
                if (allElements.size > 0) {
                    allElements.forEach { element ->
                        if (element is TextElementModel) {
                            val scaleX = TextBoundsHelper.getFontScale(element as ITextElement, 0.5f, 1.0f)
                            element.fontSize = element.fontSize * scaleX
                        }
                    }
                }
            }
        }
        // Runs after the font scaling, on the same content model.
        applyOldVersionFixes(contentModel, info)

        return LoadResult.Success(imageEditorModel)
    }

    private fun buildContentModel(layouts: List<PainterInfo>): ImageEditorContentModel {
        return ImageEditorContentModel().apply { setPainterInfoList(layouts) }
    }

    /**
     * Builds the model for the image_mark path; a missing id gives workId 0.
     */
    private fun buildEditorModel(
        painterInfoList: List<PainterInfo>,
        model: WorksModel
    ): ImageEditorModel {
        val imageEditorModel = ImageEditorModel()
        imageEditorModel.workId = model.id ?: 0L
        imageEditorModel.type = model.type
        imageEditorModel.title = model.title
        imageEditorModel.repositoryType = model.repositoryType
        imageEditorModel.repositoryId = model.repositoryId
        imageEditorModel.folderId = model.folderId
        imageEditorModel.contentHash = model.contentHash
        imageEditorModel.preview = model.preview
        imageEditorModel.contentModel = buildContentModel(painterInfoList)
        return imageEditorModel
    }

    /**
     * Turns the callback-based download into a suspend call. Each outcome resumes through
     * resumeSafely: success, failure and the downloader's own cancel all resume with a LoadResult.
     */
    private suspend fun loadResources(
        imageEditorModel: ImageEditorModel,
        progressCallback: (Int) -> Unit
    ): LoadResult = suspendCancellableCoroutine { cont ->
        WorksLoadTracker.trackLoadResourcesStart()
        val layouts = imageEditorModel.painterInfoList
        val workId = imageEditorModel.workId
        // Held in a var so that cancellation can clear it; after the coroutine is cancelled, late
        // progress or success calls no longer reach the caller.
        var activeProgressCallback: ((Int) -> Unit)? = progressCallback
        cont.invokeOnCancellation { activeProgressCallback = null }

        DownloadTaskHelper.download(layouts, true, object : DownloadListener2 {
            override fun onSuccess(width: Int, height: Int) {
                WorksLoadTracker.trackLoadResourcesResult(workId, true, null, height, width, 0)
                // 100 is reported before resuming, so the caller sees completion before start
                // returns.
                activeProgressCallback?.invoke(100)
                CoroutineHelper.resumeSafely(cont, LoadResult.Success(imageEditorModel))
            }

            override fun onProgress(progress: Int) {
                // Download progress fills the range 20–100 as 20 + progress × 0.8; for example, 50
                // maps to 60 and 100 maps to 100.
                CoroutineHelper.launch { activeProgressCallback?.invoke((20 + progress * 0.8).toInt()) }
            }

            override fun onFail(msg: String?) {
                // Failures are tracked with zero sizes and return the downloader's message as the
                // error.
                WorksLoadTracker.trackLoadResourcesResult(workId, false, "load resources fail: $msg", 0, 0, 0)
                CoroutineHelper.resumeSafely(cont, LoadResult.Error(msg))
            }

            override fun onCancel() {
                WorksLoadTracker.trackLoadResourcesCancel(workId)
                CoroutineHelper.resumeSafely(cont, LoadResult.Error("loadResources is cancelled", isCancel = true))
            }
        })
    }

    /**
     * Deletes image boxes whose url StringUtils.isInvalidUrl rejects; the iterator's remove allows
     * deletion while walking the element list.
     */
    private fun removeUrlImageBoxes(painterInfo: PainterInfo) {
        painterInfo.layouts.forEach { layout ->
            val iterator = layout.elements.iterator()
            while (iterator.hasNext()) {
                val baseElement = iterator.next()
                if (baseElement is ImageBoxElementModel && StringUtils.isInvalidUrl(baseElement.url)) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * For each layout, restores batch ids first, then normalizes every element returned by
     * getAllElements(true) according to its type; types not listed are left as they are.
     */
    fun fixLayoutElements(painterInfo: PainterInfo) {
        painterInfo.layouts.forEach { layout ->
            PainterInfoUtil.restoreBatchId(layout)

            val allElements = layout.getAllElements(true)
            for (element in allElements) {
                when (element) {
                    is StickElementModel -> {
                        // A sticker's url is replaced by its image URL only when that URL is
                        // non-empty and the sticker has no effects.
                        if (!TextUtils.isEmpty(element.getImageUrl()) && !element.hasEffects()) {
                            element.url = element.getImageUrl()
                        }
                    }
                    is TextElementModel -> {
                        TextElementUtils.initEditableModel(element)
                    }
                    is WatermarkElementModel -> {
                        WatermarkElementUtils.fixOldFullscreenWatermark(
                            element,
                            layout.width,
                            layout.height
                        )
                    }
                    is QRCodeGroupElementModel -> {
                        QrElementUtils.fixQrCodeGroup(element)
                    }
                    is ImageBoxElementModel -> {
                        // fillEffectResult runs only when an effect result already exists.
                        if (element.getEffectedResult() != null) {
                            element.fillEffectResult()
                        }
                        // The "autoMatting" category is rewritten as "mainImg", with the
                        // auto-matting flag set to keep that information.
                        if ("autoMatting" == element.getCategory()) {
                            element.setCategory("mainImg")
                            element.setAutoMatting(true)
                        }
                    }
                    is TagElementModel -> {
                        element.fixedTagModel()
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
