package com.ixsatix.module.ttxs.imageedit.module.home.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.viewpager.widget.ViewPager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.constant.PhotoEditorHostPageType
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui.PhotoSizePainterAdjustFragment
import com.ixsatix.module.ttxs.imageedit.module.home.adapter.ImageMarkEditPagerAdapter
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditorUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.BaseEditorLoadVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.EditViewInitResult
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.ImageMarkLoadVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.PhotoTemplateLoadVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.ui.BaseImageEditorUIActivity
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.view.PainterGestureListener
import com.ixsatix.painter.editor.action.Action
import com.ixsatix.painter.editor.action.ActionCallback
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.video.clip.edit.view.base.graphic.PainterGestureInterceptor
import com.ixsatix.painter.editor.export.ExportSourceType
import mvp.MvpView
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ExportAnalytics
import expose.MaterialExposeManager
import imageelement.ImageElementHelper
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.common.constant.MaterialStoreType
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics

/**
 * The image editor screen: opens on the images, template or works its open model names (routes
 * /mark, /mark/imageBox, /templateEditor/image through ImageEditorRouter), one editor page per
 * painter info in the pager, the tool panels over it, and saves/exports through its delegates.
 */
class ImageEditorActivity :
    BaseImageEditorUIActivity<ImageEditorViewModel, ActivityImageEditorBinding, MvpView, PhotoEditBasePresenter<MvpView>>(),
    ImageEditorUIDelegate.TitleInterface,
    ImageMarkLoadVMDelegate.ImageMarkViewCallback,
    PhotoTemplateLoadVMDelegate.TemplateApplyCallback,
    ActivityCallback {

    companion object {
        private const val KEY_OPEN_MODEL = "image_editor_open_model"

        /** Opens the editor from the top activity (or the app, in a new task). */
        @JvmStatic
        fun start(model: ImageEditorOpenModel) {
            val context: Context = IxsatixActivity.getTopActivity() ?: IxsatixApplication.getContext()
            val intent = Intent(context, ImageEditorActivity::class.java)
            intent.putExtra(KEY_OPEN_MODEL, model)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var busy = false

    private var templateConfirmed = false

    override fun initArguments() {
        super.initArguments()
        (intent.getSerializableExtra(KEY_OPEN_MODEL) as? ImageEditorOpenModel)?.let { viewModel.openModel = it }
    }

    /** Opened on picked images: one page per image, as they were picked. */
    override fun initData() {
        super.initData()
        // The title bar's back, save, more, crop-grid and remove-watermark taps come to this screen.
        imageEditorUIDelegate.initTitleLayout(this)
        // The image box hands its picture over as the cut-out's path: it opens as a picked picture does.
        val imagePaths = viewModel.openModel.imagePathsList.takeUnless { it.isNullOrEmpty() }
            ?: viewModel.openModel.autoMattingResult?.mattingResultPath?.let { arrayListOf(it) }
        if (!imagePaths.isNullOrEmpty()) {
            editorManagerUIDelegate.applyBatchList(imagePaths, null)
            setupEditors(null)
        }
        // The panels' categories (the editor's function filters, position 11) come from the database, each type's first fetched.
        ImageMarkDataManager.getInstance().loadDataFromDbWithNetworkPreload(11, viewModel.openModel.getTemplateId())
        // The template, work or draft the open model names is loaded (onTemplateApplied / onApplied give its pages).
        loadDelegate.load()
    }

    override fun createLoadDelegate(): BaseEditorLoadVMDelegate =
        if (viewModel.openModel.isImageTemplateEditor()) {
            PhotoTemplateLoadVMDelegate(this, viewModel, this)
        } else {
            ImageMarkLoadVMDelegate(this, viewModel, this)
        }

    /** The pages of the loaded model go into the pager, one editor each. */
    private fun setupEditors(painterInfoList: List<PainterInfo>?) {
        val pager = binding.markEditPager
        pager.post {
            // The pages fit the editing area, the pager: each page's scale is taken from the view model's canvas size.
            viewModel.canvasWidth = pager.width
            viewModel.canvasHeight = pager.height
            // Loaded pages (a template, work or draft) are the editor's existing data: the manager takes them only with an id.
            val manager = editorManagerUIDelegate.createEditorManager(
                this, pager, if (painterInfoList == null) 0L else maxOf(getEditorId(), 1L), painterInfoList, 0,
                viewModel.openModel.autoMattingResult, viewModel.openModel.presetInfo, this
            )
            manager.allPainterInfos.forEach { it.scale = calculateScale(it) }
            setupInteraction(manager)
            // The pictures to put on a canvas picked on the create-canvas page go on its page, as the picture panel adds one.
            if (painterInfoList == null) viewModel.openModel.imageElementPaths?.forEach { ImageElementHelper.addImageElement(manager, it) }
            manager.bindFragmentManager(supportFragmentManager)
            pager.adapter = ImageMarkEditPagerAdapter(manager, supportFragmentManager)
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    manager.setCurrentIndex(position)
                }
            })
        }
    }

    /**
     * Taps on the pages reach the editor: a selection goes to the panel on top (or opens the tapped element's property
     * bar), a tap beside the elements to the panel, a flip or a mosaic stroke to the history, each change of a page to the
     * undo and redo buttons, and each history record of a page to the panel on top.
     */
    private fun setupInteraction(manager: EditorManager) {
        manager.setupInteraction(PainterGestureInterceptor(manager), object : ActionCallback {
                override fun onAction(action: Action) = editorToolBarDelegate.syncUndoRedoState()

                override fun onSaveHistory() {
                    manager.currentFragment?.onSaveHistory()
                }
            },
            object : PainterGestureListener {
                override fun onGesture(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
                    manager.currentFragment?.onClickPainter(gestureType, actionX, actionY, rawX, rawY)
                }

                // A flip of an element of the page (not of a panel's copy), or a stroke drawn or moved on its mosaic, is one
                // history step.
                override fun onOperateComplete(element: BaseElement, gestureType: BaseElement.GestureType?) {
                    val editor = manager.currentEditor
                    val stroke = element is MosaicElementModel && gestureType == BaseElement.GestureType.TRANSLATE
                    if ((gestureType == BaseElement.GestureType.MIRROR || stroke) && editor.findElement(element) === element) editor.commitElement(element)
                }
            })
    }

    // region BaseImageEditorUIActivity
    override fun getTabIds(): List<Int> =
        MarkTabLayoutItemFactory.createFunctionMenuItems(isMarkTabEnabled(), false).map { it.type }

    override fun getEditorId(): Long = viewModel.openModel.getWorkId()

    override fun getPanelHeight(): Float = binding.functionMenuLayout.height.toFloat()

    override fun onRotateCropEntranceClick() = onRotateCropEntranceClick(false)

    override fun onReportPropertyTabClick(tab: String) {
        imageEditorAnalyticDelegate.reportPropertyTabClick(tab)
    }
    // endregion

    // region EditorUiCallback
    override val isBusy: Boolean
        get() = busy

    override fun isSingleMode(): Boolean = getEditorManager()?.isMultiLayout() != true

    override fun isMarkTabEnabled(): Boolean = viewModel.openModel.isImageTemplateEditor()

    /** The tab the function menu shows as chosen once a tab's panel opened: none (-1). */
    override fun setSelectedTab(tab: Int) {
        if (tab == -1) binding.functionMenuLayout.clearSelection()
    }

    override fun onBreathAnimFinished() {
        editorToolBarDelegate.refreshToolbar()
    }

    override fun setVisibility(visibility: Int) {
        binding.fullscreenWatermarkEditButton.visibility = visibility
    }

    override fun onImageCropSuccess(element: com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel) {
        getEditorManager()?.setElementEditing(element, false)
    }

    override fun onImageCropCancel() {
        getEditorManager()?.currentEditor?.refresh()
    }

    // endregion

    // region ImageEditorViewModel.ImageEditorCallback
    /**
     * The view model's host: a separate object, since the screen's getEditorManager() (EditorProvider) and the host's
     * editorManager property are the same JVM method.
     */
    private val editorCallback = object : ImageEditorViewModel.ImageEditorCallback {
        override val editorManager: EditorManager?
            get() = getEditorManager()

        override fun onBitmapReady(bitmap: Bitmap) = showEditorCover(bitmap)

        override fun getPageIndex(): Int = getEditorManager()?.getCurrentIndex() ?: 0
    }

    override fun getImageEditorCallback(): ImageEditorViewModel.ImageEditorCallback = editorCallback
    // endregion

    // region load callbacks
    override fun onTemplateApplied(model: ImageEditorModel, isDraft: Boolean) {
        setupEditors(model.painterInfoList)
    }

    override fun initEditViewComplete(result: EditViewInitResult) {
        imageEditorUIDelegate.updateToolbarVisibility(getEditorManager())
    }

    override fun onEditViewReady() {
        markTabUIDelegate.refreshTabItems()
    }

    override fun onApplied(imageEditorModel: ImageEditorModel, conflictWhenRemoveModule: Boolean, fromDraft: Boolean) {
        setupEditors(imageEditorModel.painterInfoList)
    }

    override fun onApplyFinished() {
        imageEditorUIDelegate.updateToolbarVisibility(getEditorManager())
    }
    // endregion

    // region title bar
    override fun showFragment(fragment: ImageMarkBaseFragment<*, *>) {
        getEditorManager()?.showFragment(fragment)
    }

    override fun onCropGridClick() = onRotateCropEntranceClick(false)

    override fun onBack() = onBackPressed()

    override fun onPreview() {
        onSave("预览")
    }

    override fun onSaveClick() = onSave("保存")

    /** The title bar's remove-watermark button: the unpaid watermark goes only through the pay check. */
    override fun onClose() {
        imageEditorPayDelegate.removeWatermarkClick()
    }

    override fun onMore(callback: () -> Unit) = callback()

    override fun onSave(labName: String) {
        imageEditorWorksUploadDelegate.doClickSave(ExportSourceType.CLICK_SAVE, labName)
    }
    // endregion

    // region ActivityCallback (the panels over the editor)
    /**
     * A panel's opening makes room for it (showPanelAdjusted) and its close gives the page, title bar and tab bar back the
     * layout they had before (showPanel); the canvas size panel's are told to the size adjustment (which ends when it closes).
     */
    override fun onFragmentEnter(fragment: ImageMarkBaseFragment<*, *>) {
        busy = true
        panelAnimDelegate.showPanelAdjusted(fragment, painterSizeAdjustVMDelegate)
    }

    override fun onFragmentEnterEnd(fragment: ImageMarkBaseFragment<*, *>) {
        busy = false
    }

    override fun onFragmentExiting(fragment: ImageMarkBaseFragment<*, *>) {
        busy = true
        panelAnimDelegate.showPanel(fragment, painterSizeAdjustVMDelegate.takeIf { fragment is PhotoSizePainterAdjustFragment })
    }

    override fun onFragmentExit(fragment: ImageMarkBaseFragment<*, *>) {
        busy = false
        // The panel leaves once its exit is over, so back reaches the next panel or the editor; a panel's sub-panel goes with it.
        if (fragment.isAdded && fragment.parentFragmentManager === supportFragmentManager) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        editorToolBarDelegate.refreshToolbar()
    }

    override fun getBatchMode(): Int = if (getEditorManager()?.isBatchMode() == true) 1 else 0

    override fun getHostPageType(): String =
        if (viewModel.openModel.isImageTemplateEditor()) PhotoEditorHostPageType.HOST_PAGE_PHOTO_TEMPLATE_TYPE
        else PhotoEditorHostPageType.HOST_PAGE_IMG_MARK_TYPE

    override fun calculateScale(painterInfo: PainterInfo): Float = viewModel.getPainterScale(painterInfo)

    override fun onContentApplied(model: ImageEditorModel, hasPreviousLayers: Boolean) {
        // A template of another page count brought new editors: they take the page taps, and the pager makes its pages again.
        getEditorManager()?.takeIf { it.currentEditor.painterLayout == null }?.let {
            setupInteraction(it)
            binding.markEditPager.adapter?.notifyDataSetChanged()
        }
        imageEditorUIDelegate.updateToolbarVisibility(getEditorManager())
    }

    /** Once a template went onto the pages from the template panel, later ones go on without asking, until the panel is left. */
    override fun isDisableShowConfirmDialog(): Boolean = templateConfirmed

    /** The store on image templates (its answer comes back as REQUEST_CREATE_TEMPLATE) or on tool materials (REQUEST_CREATE_MATERIALS_PACK). */
    override fun openStore(isTemplate: Boolean) {
        ImageMarkSimilarStatistics.openMarkMaterialStoreClick(
            this, 0L, getEditorId(), EditorTypeHelper.getEditorType(getHostPageType()),
            if (isTemplate) MaterialStoreType.IMAGE_TEMPLATE else "tool_materials", if (isTemplate) AppConstants.REQUEST_CREATE_TEMPLATE else AppConstants.REQUEST_CREATE_MATERIALS_PACK, 11
        )
    }

    /** The progress dialog of a long step a panel runs (compressing a picked photo). */
    override fun showLoading(@StringRes textRes: Int, showProgress: Boolean) {
        imageEditLoadingDialogUIDelegate.showExportSavingDialog(textRes)
    }

    override fun updateProgress(progress: Int) {
        imageEditLoadingDialogUIDelegate.updateExportProgress(progress.coerceIn(0, 100))
    }

    override fun hideLoading() {
        imageEditLoadingDialogUIDelegate.dismissExportDialog()
    }

    /** An element a panel added to the page counts as added to the work (the export's analytics). */
    override fun onElementAdd(element: BaseElement) {
        ExportAnalytics.trackElementAdded(viewModel)
    }

    /** A tap a panel hands on (the frame covering the page): the element under it is edited. */
    override fun onElementClick(element: BaseElement, x: Float, y: Float) {
        getEditorManager()?.editElement(element)
    }

    override fun reset() {
        templateConfirmed = false
    }

    override fun getMaterialExposeManager(): MaterialExposeManager? = viewModel.releasable

    override fun setOffset(x: Float, y: Float) {
        getEditorManager()?.currentEditor?.getPainterLayout()?.setCanvasTranslation(x, y)
    }

    override fun applyTemplate(resource: ImageMarkResourceBean, contentModel: ImageEditorContentModel?) {
        templateConfirmed = true
        getEditorManager()?.templateController?.applyResourceContent(resource, contentModel)
    }
    // endregion

    override fun onBackPressed() {
        val fragment = getEditorManager()?.currentFragment
        if (fragment != null) {
            fragment.finish()
            return
        }
        super.onBackPressed()
    }

    override fun dispatchTouchDownEvent(downX: Float, downY: Float) {
        editorManagerUIDelegate.dispatchTouchDownEvent(binding.markEditPager, downX, downY, false)
    }

    override fun onDestroy() {
        editorManagerUIDelegate.releaseEditorManager()
        super.onDestroy()
    }
}
