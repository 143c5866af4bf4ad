/*
 * Adds mosaic elements to one or more painter editors automatically, based on AI recognition of
 * each editor's background image. autoMosaicMultiple shows a loading dialog, sends one recognition
 * request per editor that has a background URL, and updates the dialog's percentage as results
 * arrive. Each successful result adds a mosaic element to its editor. The first added element
 * takes its style from a mark resource found through saved preferences and the database. That
 * resource is loaded asynchronously, and its model is kept in lastMosaicModel so later editors
 * copy the style instead of loading again. Closing the dialog for any reason cancels recognition.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import coroutine.ContinuationResumer
import com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDao
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference

/**
 * 马赛克自动执行 helper
 */
class AutoMosaicHelper(private val mActivityWeakReference: WeakReference<Activity>) {

    /**
     * The loading dialog, created on the first call to showRecognizeDialog and reused afterwards;
     * its dismiss listener cancels recognition.
     */
    private var addMosaicElementCallback: LoadingDialog? = null
    /**
     * Set only in applyMarkToEditor; while it is null, each added element goes through the cached
     * resource lookup and load path.
     */
    private var lastMosaicModel: MosaicElementModel? = null

    //一键马赛克
    fun autoMosaicSingle(layout: PainterInfo.Layout, imageEditor: PainterEditor) {
        // Both a background image element and its URL are required, matching the check
        // autoMosaicMultiple makes for each editor.
        val imageElement = imageEditor.getBackgroundElement()?.imageElement ?: return
        imageElement.url ?: return
        autoMosaicMultiple(layout, arrayListOf(imageEditor))
    }

    fun autoMosaicMultiple(layout: PainterInfo.Layout, imageEditorList: List<PainterEditor>) {
        // When auto mosaic is disabled for the layout, nothing happens and no dialog is shown.
        if (!layout.isEnableAutoMosaic) {
            return
        }
        val isSingle = imageEditorList.size == 1
        // Dialog type 0 is for a single editor and 1 for several; the type only matters when the
        // dialog is first created.
        showRecognizeDialog(if (isSingle) 0 else 1)
        var recognizeList = arrayListOf<MosaicAiRecognizeManager.MosaicAiRecognizeBean>()
        // The denominator counts all editors, including any skipped below for lacking a URL.
        val mosaicAiRecognizeBeanCount = imageEditorList.size
        for (imageEditor in imageEditorList) {
            val url =
                imageEditor.getBackgroundElement()?.imageElement?.url ?: continue
            recognizeList.add(
                MosaicAiRecognizeManager.MosaicAiRecognizeBean(
                    url,
                    imageEditor.getEditorWidth().toFloat(),
                    imageEditor.getEditorHeight().toFloat()
                ) {
                    // A null result is treated as success, so a mosaic is still added; only an
                    // explicit failure skips the editor.
                    if (it?.isSuccess() != false) {
                        //识别失败时不添加马赛克
                        val recognizedCount = it?.recognizedCount() ?: 0
                        if (recognizedCount > 0) {
                            // Example: with 3 editors and recognizedCount 2, progress is 2/3 ≈
                            // 0.667, which the dialog shows as 66 percent.
                            updateRecognizeProgress(recognizedCount * 1.0f / mosaicAiRecognizeBeanCount)
                        }

                        addMosaicElement(imageEditor)
                    } else {
                        return@MosaicAiRecognizeBean
                    }

                }
            )
        }
        // If no editor had a URL, nothing is sent, so the dialog must be closed here or it would
        // stay open.
        if (recognizeList.size == 0) {
            dismissRecognizeDialog()
            return
        }
        MosaicAiRecognizeManager.recognizeMultiple(
            recognizeList
        ) {
            // Dismissing the dialog also fires its listener, which calls cancelRecognize once the
            // batch completes.
            dismissRecognizeDialog()
        }
    }

    private fun addMosaicElement(imageEditor: PainterEditor) {
        // The style has not been resolved yet, so the cached resource is looked up and loaded.
        // Otherwise, the element is created on the main thread using the last model's attributes.
        if (lastMosaicModel == null) {
            ContinuationResumer.launch {
                loadResource(findCachedMarkResource(), imageEditor)
            }
        } else {
            ContinuationResumer.launchOnMain {
                getOrCreateMosaicModel(imageEditor)

                MosaicPathParser.parse(imageEditor)
            }
        }
    }

    /**
     * An editor already holding a mosaic element reuses it, so repeated runs never add a second
     * one.
     */
    private fun getOrCreateMosaicModel(painterEditor: PainterEditor): MosaicElementModel {
        val existingModel = painterEditor.getMosaicElement()
        if (existingModel != null) {
            return existingModel
        }
        val newModel = MosaicElementModel()
        val backgroundImage = painterEditor.getBackgroundElement()?.imageElement
        if (backgroundImage != null) {
            newModel.backgroundUrl = backgroundImage.url
        }

        // New models get fillType 1 and the editor's size. When a previous style exists, its
        // attributes and category type are copied in.
        newModel.fillType = 1
        newModel.width = painterEditor.getEditorWidth().toFloat()
        newModel.height = painterEditor.getEditorHeight().toFloat()
        
        lastMosaicModel?.run {
            MosaicModelCopier.copyAttributes(newModel, this)
            newModel.markCategoryType = this.markCategoryType
        }
        painterEditor.addElement(newModel)
        return newModel
    }

    private fun dismissRecognizeDialog() {
        val activity = mActivityWeakReference.get() ?: return
        // The dialog is not touched when its activity is gone or finishing, and it is skipped when
        // not showing. runCatching swallows any exception from dismiss.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        addMosaicElementCallback?.run {
            if (!this.isShowing) {
                return
            }
        }
        kotlin.runCatching {
            addMosaicElementCallback?.dismiss()
        }
    }

    private fun getMosaicDao(): ImageMarkDao {
        return PhotoEditDatabase.getInstance().imageMarkResourceDao()
    }

    private fun findCachedMarkResource(): ImageMarkResourceBean? {
        // A lookup happens when the saved label id is neither empty nor "0", or when the saved
        // mark id differs from -1.
        val lastChoiceLabelId = MosaicSpUtils.getRecordId()
        val lastChoiceMarkId = MosaicSpUtils.getMarkId()

        if ((!TextUtils.isEmpty(lastChoiceLabelId) && !TextUtils.equals(
                lastChoiceLabelId,
                "0"
            )) || lastChoiceMarkId != -1L
        ) {
            val mosaicList =
                getMosaicDao().queryByType("mosaic", lastChoiceLabelId.orEmpty(), 1)
            if (mosaicList != null && mosaicList.isNotEmpty()) {
                return mosaicList[0]
            }
        }
        return null
    }

    private fun loadMarkResource(
        firstMark: ImageMarkResourceBean,
        painterEditor: PainterEditor,
        continuation: CancellableContinuation<kotlin.Unit>
    ) {
        // Every path out of this method resumes the continuation, so loadResource never stays
        // suspended. Here it resumes at once because the activity is gone.
        val activity = mActivityWeakReference.get() ?: run {
            ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
            return
        }
        ImageMarkDataManager.getInstance()
            .loadResourceDetail(activity, firstMark, object : ImageMarkResourceActions.ResourceActionListener() {
                override fun onElementLoaded(
                    resource: ImageMarkResourceBean,
                    element: BaseElement?
                ) {
                    // Only a MosaicElementModel detail goes on to image loading; any other element
                    // ends the load without applying a style.
                    if (element is MosaicElementModel) {
                        loadMarkImage(element, resource, painterEditor, continuation)
                    } else {
                        ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
                    }
                }

                override fun onLoading() {
                }

                override fun onLoadFailed() {
                    ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
                }
            })
    }

    /**
     * Runs on the main thread and suspends until the continuation is resumed by a load callback or
     * directly.
     */
    private suspend fun loadResource(resourceBean: ImageMarkResourceBean?, imageEditor: PainterEditor) {
        ContinuationResumer.withMain {
            suspendCancellableCoroutine { continuation ->
                // 确保添加到 Editor
                getOrCreateMosaicModel(imageEditor)
                if (resourceBean != null) {
                    // 如果获取到了资源数据，去加载详情
                    loadMarkResource(resourceBean, imageEditor, continuation)
                } else {
                    ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
                }
                // This call runs before the coroutine suspends, so path parsing does not wait for
                // the resource load to finish.
                MosaicPathParser.parse(imageEditor)
            }
        }
    }

    private fun loadMarkImage(
        markModel: MosaicElementModel,
        markResource: ImageMarkResourceBean,
        painterEditor: PainterEditor,
        continuation: CancellableContinuation<kotlin.Unit>
    ) {
        // A model without a URL needs no download and is applied at once. Otherwise the image
        // loads first, and a failure or cancel resumes without applying.
        if (TextUtils.isEmpty(markModel.url)) {
            applyMarkToEditor(painterEditor, markModel, markResource)
            ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
        } else {
            ImageResourceUtil.loadElementResource(
                markModel,
                object : ImageResourceUtil.ElementCallback<MosaicElementModel> {
                    override fun onProgress(progress: Int) {
                    }

                    override fun onSuccess(resource: MosaicElementModel) {
                        applyMarkToEditor(painterEditor, resource, markResource)
                        ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
                    }

                    override fun onFailed(isCancel: Boolean) {
                        ContinuationResumer.resumeSafely(continuation, kotlin.Unit)
                    }
                })
        }
    }

    private fun applyMarkToEditor(
        painterEditor: PainterEditor,
        markModel: MosaicElementModel,
        markResource: ImageMarkResourceBean
    ) {
        // The style is copied onto the element already in the editor. It is not applied when no
        // mosaic element exists.
        val mosaicModel = painterEditor.getMosaicElement()
        if (mosaicModel == null) {
            return
        }
        MosaicModelCopier.copyAttributes(mosaicModel, markModel)
        mosaicModel.markCategoryType = markResource.categoryType
        markModel.markCategoryType = markResource.categoryType
        // Recording the model here makes later addMosaicElement calls skip the database and
        // network path.
        lastMosaicModel = markModel
        // The same element is passed to replaceElement after its attributes change, so the editor
        // takes in the new values.
        painterEditor.replaceElement(mosaicModel)
    }

    private fun showRecognizeDialog(recognizeType: Int) {
        val activity = mActivityWeakReference.get()
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        // An already showing dialog is left as is, which keeps concurrent batches from stacking
        // dialogs.
        addMosaicElementCallback?.run {
            if (isShowing) {
                return
            }
        }

        if (addMosaicElementCallback == null) {
            addMosaicElementCallback =
                LoadingDialog(
                    activity,
                    R.string.mark_recognize_loading,
                    recognizeType
                ).apply { setShowProgress(true) }
            addMosaicElementCallback?.setOnDismissListener { dialog ->
                onRecognizeDialogDismissed(dialog)
            }
        }
        kotlin.runCatching {
            addMosaicElementCallback?.show()
        }
    }

    private fun onRecognizeDialogDismissed(dialog: DialogInterface) {
        // Any dismissal, including the programmatic one after the batch completes, cancels
        // recognition.
        MosaicAiRecognizeManager.cancelRecognize()
    }

    private fun updateRecognizeProgress(progress: Float) {
        val activity = mActivityWeakReference.get() ?: return
        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
            return
        }
        addMosaicElementCallback?.run {
            if (!this.isShowing) {
                return
            }
        }
        kotlin.runCatching {
            // Progress runs from 0 to 1 and is scaled to a truncated percentage, so 0.999 shows as
            // 99.
            addMosaicElementCallback?.setPercent((progress * 100).toInt())
        }
    }
}
