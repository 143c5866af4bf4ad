/*
 * Loads template or material content by id and applies it to the editor canvas through
 * EditorManager. Intents and store results carry a mark id, and content is fetched with
 * MarkMaterialContentManager. The content then takes one of three paths: an image-mark editor
 * loads only the first layout, other editors turn the layouts into PainterInfo pages, or a single
 * element is added. Resource loading runs through DownloadTaskHelper or ImageResourceUtil, and
 * their callbacks check the current fragment before touching the editor. Each completion path
 * shown ends in dismissLoadingAndNotify, which closes the loading dialog and clears the menu's
 * loading state.
 */
package com.ixsatix.module.ttxs.imageedit.template

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.ui.UIHelper
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.module.template.TemplateMenuFragment
import com.ixsatix.module.ttxs.imageedit.module.template.TemplateTipsDialog
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.util.template.TemplateContentParser
import com.ixsatix.module.ttxs.imageedit.util.template.TemplateLayoutUtils
import com.ixsatix.module.ttxs.imageedit.works.download.DownloadListener2
import com.ixsatix.module.ttxs.imageedit.works.download.DownloadTaskHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.common.log.AppLogger as Logger
import statistics.MarkLoadStatistics
import app.common.toast.ToastUtils
import kotlin.math.max

/**
 * Holds no state besides editorManager. Callbacks read currentFragment and currentEditor when they
 * run, so they act on whatever fragment is current at completion.
 */
class ApplyTemplateHelper(
    val editorManager: EditorManager

) {

    /**
     * Calls DownloadTaskHelper.cancelAll. Downloads started by applyTemplateLayouts are cancelled
     * along with any other tasks it tracks.
     */
    fun cancelLoadingTemplate() {
        Logger.info("ApplyTemplateHelper", "handleCancelLoadingTemplateResource")
        DownloadTaskHelper.cancelAll()
    }

    /**
     * The image-mark editor takes only the first layout, and other editors take the full list. A
     * null model or an empty layout list only closes the loading state and reports a failed load.
     */
    fun applyResourceContent(resource: ImageMarkResourceBean, imageContentModel: ImageEditorContentModel?) {
        val layouts = imageContentModel?.layouts
        if (imageContentModel != null && !layouts.isNullOrEmpty()) {
            if (editorManager.isImageMark()) {
                loadAndApplyLayout(resource, layouts[0])
            } else {
                applyTemplateLayouts(resource, imageContentModel, layouts)
            }
        } else {
            dismissLoadingAndNotify(resource)
            MarkLoadStatistics.reportLoadResult(resource.markId, false, "load detail fail: layouts == null || layouts.isEmpty()")
        }
    }

    /**
     * 按 intent 中的 mark_id 加载素材，并作为元素添加到画布中
     */
    fun loadMarkFromIntent(intent: Intent) {
        // The id may be stored as a Long or an Int. getLongExtra returns the default 0 when the
        // extra holds an Int, so the Int lookup is the fallback. A zero or negative id ends the
        // call without showing any loading.
        var markId = intent.getLongExtra("mark_id", 0)
        if (markId <= 0) {
            markId = intent.getIntExtra("mark_id", 0).toLong()
        }
        if (markId <= 0) {
            return
        }
        val managerCallback = editorManager.getManagerCallback()
        val activity = editorManager.getActivity()
        // onLoading shows the dialog, which onFailed or the success path later dismisses.
        MarkMaterialContentManager.getInstance().loadContent(activity, markId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onFailed(errorMessage: String?) {
                var message = errorMessage
                if (message.isNullOrEmpty()) {
                    message = IxsatixApplication.getInstance().getString(R.string.mark_network_error)
                }
                ToastUtils.show(message)
                managerCallback.dismissLoadingDialog()
            }

            override fun onLoading() {
                managerCallback.showLoadingDialog()
            }

            override fun onSuccess(baseElement: BaseElement?) {
                // A fresh bean carries the id and function type. It identifies this load when
                // dismissLoadingAndNotify tells the template menu to hide its loading state.
                val bean = ImageMarkResourceBean()
                bean.markId = markId
                bean.functionType = "tool_materials"
                applyElementAndFinish(bean, baseElement)
            }
        })
    }

    /**
     * 商店页返回的结果
     * 确认后按 mark_id 加载模版内容并应用到画布中
     */
    fun onStoreActivityResult(
        intent: Intent,
        templateMenuFragment: TemplateMenuFragment?,
    ) {
        var markId = intent.getLongExtra("mark_id", 0)
        if (markId <= 0) {
            markId = intent.getIntExtra("mark_id", 0).toLong()
        }
        if (markId <= 0) {
            return
        }
        val callback = editorManager.getManagerCallback()
        val activity = editorManager.getActivity()
        // Read once here, so both the open-source statistic and the dialog click statistic use the
        // editor type at the time of the result.
        val isFromMark = editorManager.isImageMark()
        // Nothing runs until subscribe below. The create block shows the confirm dialog or emits
        // true at once. doOnNext starts loading only for true, so a cancel (false) ends with no
        // request.
        val loadApplyTemplateTaskObservable = Observable.create<Boolean> { emitter ->
            showConfirmDialogOrEmit(templateMenuFragment, activity, isFromMark, emitter)
        }.doOnNext {
            if (it) {
                MarkLoadStatistics.reportOpenSource(if (isFromMark) "image_mark" else "image_template", markId)
                MarkMaterialContentManager.getInstance().loadContent(activity, markId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
                    override fun onFailed(errorMessage: String?) {
                        // A failed load is recorded first. If the message is empty, the toast
                        // falls back to the generic network error string.
                        MarkLoadStatistics.reportLoadResult(markId, false, "load detail fail: $errorMessage")
                        ToastUtils.show(if (TextUtils.isEmpty(errorMessage)) IxsatixApplication.getInstance().getString(R.string.mark_network_error) else errorMessage)
                        callback.dismissLoadingDialog()
                    }

                    override fun onLoading() {
                        callback.showLoadingDialog()
                    }

                    override fun onSuccess(imageEditorContentModel: ImageEditorContentModel?) {
                        val bean = ImageMarkResourceBean()
                        bean.markId = markId
                        bean.functionType = "template"
                        applyResourceContent(bean, imageEditorContentModel)
                    }
                })
            }
        }

        loadApplyTemplateTaskObservable.subscribe()
    }

    private fun showConfirmDialogOrEmit(
        templateMenuFragment: TemplateMenuFragment?,
        activity: Activity?,
        isFromMarkEditor: Boolean,
        emitter: ObservableEmitter<Boolean>
    ) {
        // The dialog is skipped, and true is emitted synchronously, when the menu fragment
        // disables it or the activity is null or not a FragmentActivity. Showing the dialog needs
        // a support FragmentManager.
        if (templateMenuFragment?.disableShowConfirmDialog == true || activity !is FragmentActivity) {
            emitter.onNext(true)
        } else {
            // Emission happens from the dialog buttons, so loading starts only after the user
            // answers. The click statistic is recorded after the emission.
            TemplateTipsDialog().setClickListener(object : TemplateTipsDialog.TemplateTipsListener {
                override fun onConfirm() {
                    emitter.onNext(true)
                    ImageMarkStatisticUtils.onTemplateTipDialogBtnClick(true, isFromMarkEditor)
                }

                override fun onCancel() {
                    emitter.onNext(false)
                    ImageMarkStatisticUtils.onTemplateTipDialogBtnClick(false, isFromMarkEditor)
                }
            }).show(activity.getSupportFragmentManager())
        }
    }

    /**
     * Stacks all non-null layouts into one PainterInfo: its width is the widest layout and its
     * height is the sum of all heights. For example, layouts of 1080x1920 and 720x1000 give
     * 1080x2920. Each layout is cloned before it is added. The result is a one-item list, so it
     * fits the same slot as buildLayoutInfos.
     */
    private fun mergeLayoutsToInfo(layouts: List<PainterInfo.Layout?>, callback: ActivityCallback): List<PainterInfo> {
        val info = PainterInfo()
        var maxWidth = 0
        var totalHeight = 0
        for (layout in layouts) {
            if (layout == null) {
                continue
            }
            maxWidth = max(maxWidth, layout.width.toInt())
            totalHeight += layout.height.toInt()
            info.addLayout(layout.clone())
        }
        info.width = maxWidth
        info.height = totalHeight
        prepareInfo(info, callback)
        val temp: MutableList<PainterInfo> = ArrayList()
        temp.add(info)
        return temp
    }

    /**
     * Order matters: the info is initialised and its values fixed before the activity callback
     * computes the display scale from it.
     */
    private fun prepareInfo(info: PainterInfo, callback: ActivityCallback) {
        PainterInfoUtil.initPainterInfo(info)
        info.fixValues()
        info.scale = callback.calculateScale(info)
    }

    /**
     * Makes one PainterInfo per non-null layout, each sized to its own layout. The two layouts in
     * the example above would give two infos. Unlike mergeLayoutsToInfo, this adds the layouts
     * without cloning them.
     */
    private fun buildLayoutInfos(layouts: List<PainterInfo.Layout?>, callback: ActivityCallback): List<PainterInfo> {
        val result: MutableList<PainterInfo> = ArrayList()
        for (layout in layouts) {
            if (layout == null) {
                continue
            }
            val info = PainterInfo()
            info.addLayout(layout)
            info.width = layout.width.toInt()
            info.height = layout.height.toInt()
            prepareInfo(info, callback)
            result.add(info)
        }
        return result
    }

    /**
     * Builds the PainterInfo pages and stores them on a new ImageEditorModel. It then downloads
     * their resources and, on success, replaces the canvas content on the main thread.
     */
    fun applyTemplateLayouts(resource: ImageMarkResourceBean, imageContentModel: ImageEditorContentModel, layouts: List<PainterInfo.Layout>) {
        val callback = editorManager.getManagerCallback()
        // editType falls back to type. If both are null, the !! below throws before any download
        // starts.
        val editType = imageContentModel.editType ?: imageContentModel.type
        val newPainterInfoList: MutableList<PainterInfo> = ArrayList()
        val isLayoutMergeable = TemplateLayoutUtils.isLayoutMergeable(layouts, editType)
        // When TemplateLayoutUtils reports the layouts as mergeable, each layout becomes its own
        // PainterInfo. Otherwise, all layouts are merged into one.
        newPainterInfoList.addAll(if (isLayoutMergeable) buildLayoutInfos(layouts, callback) else mergeLayoutsToInfo(layouts, callback))
        val imageTemplateModel = ImageEditorModel()
        imageTemplateModel.contentModel = imageContentModel
        imageTemplateModel.materialId = resource.markId
        imageTemplateModel.type = editType!!
        imageTemplateModel.contentModel.setPainterInfoList(newPainterInfoList)
        TemplateContentParser.report(newPainterInfoList, resource.markId, editType, resource.categoryId)
        MarkLoadStatistics.reportLoadStart()
        DownloadTaskHelper.download(newPainterInfoList, true, object : DownloadListener2 {
            override fun onSuccess(height: Int, width: Int) {
                // All editor work is posted to the main thread.
                UIHelper.runOnMainThread {
                    val fragment = editorManager.currentFragment
                    // A stale result: the fragment now expects a different resource. This content
                    // is dropped, and only its loading state is cleared.
                    if (fragment?.getWillUseResource() != null && fragment.getWillUseResource() != resource) {
                        Logger.info("TemplateApplyTemplateHelper", "旧点击的素材")
                        dismissLoadingAndNotify(resource)
                    } else if (fragment?.isFinishing == false) {
                        MarkLoadStatistics.reportLoadResult(resource.markId, true, null, width, height)
                        // Computed before clearElements. It is true when the manager has more than
                        // one editor or more than one page was built; one editor with one merged
                        // page gives false.
                        val hasPreviousLayers = editorManager.getEditorCount() > 1 || newPainterInfoList.size > 1
                        PainterInfoUtil.initPainterInfoElements(newPainterInfoList)
                        // Existing elements are cleared before the new pages load. The history
                        // save follows onContentApplied, and refreshEditor runs only when
                        // loadPainterInfos returned true.
                        editorManager.clearElements()
                        val result = editorManager.loadPainterInfos(newPainterInfoList, false)
                        editorManager.currentEditor.refresh()
                        callback.onContentApplied(imageTemplateModel, hasPreviousLayers)
                        editorManager.saveAllHistory()
                        if (result) {
                            editorManager.refreshEditor()
                        }
                        dismissLoadingAndNotify(resource)
                    } else {
                        Logger.info("TemplateApplyTemplateHelper", "fragment 为null或正在finish")
                        dismissLoadingAndNotify(resource)
                    }
                }
            }

            override fun onProgress(progress: Int) {

            }

            // Records the error, closes the loading state, then shows the network_error toast.
            override fun onFail(errorMessage: String?) {
                MarkLoadStatistics.reportLoadResult(resource.markId, false, "load resources fail: $errorMessage")
                dismissLoadingAndNotify(resource)
                ToastUtils.show(R.string.network_error)
            }

            // A cancelled download is recorded as finished rather than failed, and no toast is
            // shown.
            override fun onCancel() {
                MarkLoadStatistics.reportLoadFinished(resource.markId)
                dismissLoadingAndNotify(resource)
            }
        })
    }

    /**
     * Image-mark path: loads the resources for one layout, then replaces the canvas elements with
     * it.
     */
    fun loadAndApplyLayout(resource: ImageMarkResourceBean, layout: PainterInfo.Layout) {
        MarkLoadStatistics.reportLoadStart()
        ImageResourceUtil.loadLayouts(listOf(layout), object : ImageResourceUtil.ResourcesCallback {
            override fun onLoaded(layouts: List<PainterInfo.Layout>, height: Int, width: Int) {
                val fragment = editorManager.currentFragment
                // Same stale-resource check as in the download path. It returns before any
                // statistics or canvas change.
                if (fragment?.getWillUseResource() != null && fragment.getWillUseResource() != resource) {
                    dismissLoadingAndNotify(resource)
                    Logger.info("MarkApplyTemplateHelper", "旧点击的素材")
                    return
                }
                MarkLoadStatistics.reportLoadResult(resource.markId, true, null, width, height)
                editorManager.clearElements()
                // If loading returned no layouts, the canvas stays cleared but is still refreshed.
                if (layouts.isNotEmpty()) {
                    editorManager.applyLayout(layouts[0], resource.markId, resource.categoryId)
                }
                editorManager.refreshEditor()
                dismissLoadingAndNotify(resource)
            }

            override fun onProgress(progress: Int) {
            }

            // onFinished also closes the loading state, so the dialog closes on failure even if
            // onLoaded never ran. Success is reported as finished. Failure reports the error and
            // shows a toast after the dismissal.
            override fun onFinished(errorMessage: String?, isSuccess: Boolean) {
                UIHelper.runOnMainThread {
                    if (isSuccess) {
                        MarkLoadStatistics.reportLoadFinished(resource.markId)
                    } else {
                        MarkLoadStatistics.reportLoadResult(resource.markId, false, "load resources fail: $errorMessage")
                    }
                    dismissLoadingAndNotify(resource)
                    if (!isSuccess) {
                        ToastUtils.show(IxsatixApplication.getInstance().getString(R.string.mark_network_error))
                    }
                }
            }
        }, true)
    }

    /**
     * Adds one loaded element to the current editor without clearing the canvas. A null element
     * only closes the loading state.
     */
    private fun applyElementAndFinish(resource: ImageMarkResourceBean, baseElement: BaseElement?) {
        if (baseElement == null) {
            dismissLoadingAndNotify(resource)
            return
        }
        ImageResourceUtil.loadElementResource(baseElement, object : ImageResourceUtil.ElementCallback<BaseElement> {
            override fun onSuccess(element: BaseElement) {
                UIHelper.runOnMainThread {
                    val fragment = editorManager.currentFragment
                    // != false catches both a null fragment and one that is finishing. Only a live
                    // fragment receives the element.
                    if (fragment?.isFinishing != false) {
                        dismissLoadingAndNotify(resource)
                    } else {
                        val painterEditor = editorManager.currentEditor
                        PainterInfoUtil.initElement(element)
                        painterEditor.addElement(element)
                        painterEditor.refresh()
                        dismissLoadingAndNotify(resource)
                    }
                }
            }

            override fun onProgress(progress: Int) {
            }

            // Cancelled and failed loads are treated alike: loading closes and the network error
            // toast is shown.
            override fun onFailed(cancelled: Boolean) {
                dismissLoadingAndNotify(resource)
                ToastUtils.show(IxsatixApplication.getInstance().getString(R.string.mark_network_error))
            }
        })
    }

    /**
     * Shared exit for the load paths: closes the activity's loading dialog, then clears this
     * resource's loading state in the menu.
     */
    private fun dismissLoadingAndNotify(resource: ImageMarkResourceBean) {
        editorManager.getManagerCallback().dismissLoadingDialog()
        notifyResourceLoadingHidden(resource)
    }

    private fun notifyResourceLoadingHidden(resource: ImageMarkResourceBean) {
        val fragment = editorManager.currentFragment
        // Only a TemplateMenuFragment is notified. Any other or null current fragment makes this
        // call do nothing.
        val templateMenuFragment = fragment as? TemplateMenuFragment
        templateMenuFragment?.notifyHideResourceLoading(resource)
    }

}
