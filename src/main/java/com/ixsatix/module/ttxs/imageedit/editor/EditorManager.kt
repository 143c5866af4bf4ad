package com.ixsatix.module.ttxs.imageedit.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Path
import android.util.SizeF
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import background.BackgroundElementFactory
import canvas.CanvasPathHelper
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.arrow.ArrowMenuFragment
import com.ixsatix.module.ttxs.imageedit.arrow.property.ArrowPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.arrow.property.color.ArrowPropertyColorFragment
import com.ixsatix.module.ttxs.imageedit.background.image.BackgroundImageMenuFragment
import com.ixsatix.module.ttxs.imageedit.background.property.BackgroundPropertyFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.alpha.ElementAlphaPropertyFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.compat.CompatElementPropertyFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.layer.ElementLayerPropertyFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyTabBarFragment
import com.ixsatix.module.ttxs.imageedit.mosaic.ui.MosaicPropertyTabBarFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.property.ImagePropertyFragment
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment
import com.ixsatix.module.ttxs.imageedit.qrcode.property.QRCodePropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.sticker.property.StickerPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.svg.SvgMenuFragment
import com.ixsatix.module.ttxs.imageedit.svg.SvgPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.text.property.TextPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.module.ttxs.imageedit.background.BackgroundMenuFragment
import com.ixsatix.module.ttxs.imageedit.border.BorderMenuFragment
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.module.ttxs.imageedit.common.constant.PhotoEditorHostPageType
import com.ixsatix.module.ttxs.imageedit.common.module.property.nudge.ElementNudgePropertyFragment
import com.ixsatix.module.ttxs.imageedit.home.intercept.GDEditorActivityResultManager
import com.ixsatix.module.ttxs.imageedit.module.album.AddPictureFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import com.ixsatix.module.ttxs.imageedit.module.template.TemplateMenuFragment
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeMenuFragment
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.template.ApplyTemplateHelper
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.util.TextColorUtils
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkPropertyMenuFragment
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.module.ttxs.photoedit.R
import imageedit.ImageEditLauncher
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.core.view.PainterLayout
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.ext.setLocalImage
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy
import history.UndoRecord

/**
 * The image editor's pages (one PainterEditor each), the page being edited, and the tool panels
 * shown over it. Created by the editor screen from its open parameters.
 */
class EditorManager(
    private val activity: Activity,
    params: EditorManagerParams,
    private var managerCallback: ActivityCallback,
    viewModel: PhotoEditorBasicViewModel<*>?
) : GDEditorManager() {

    val editorWidth: Int = params.width
    /** The panels' height (the video screens set theirs: the area under the preview). */
    var editorHeight: Int = params.height
    private var currentIndex = 0
    private var fragmentManager: FragmentManager? = (activity as? FragmentActivity)?.supportFragmentManager

    /** Where the panels are shown: the image editor's panel container, or the one the video screen names. */
    private var panelFragmentManager: FragmentManager? = null
    private var panelContainerId = R.id.fl_image_editor_sub_function

    /** The panel on top of the editor, null when none is shown. */
    val currentFragment: ImageMarkBaseFragment<*, *>?
        get() = (fragmentManager ?: panelFragmentManager)?.findFragmentById(panelContainerId) as? ImageMarkBaseFragment<*, *>

    init {
        val painterInfos = params.painterInfoList ?: params.imagePathList?.map { createPainterInfo(it) }
        painterInfos?.forEach { getEditors().add(PainterEditor(it)) }
        setMultiLayout(!params.singleEditMode && getEditorCount() > 1)
        setCurrentIndex(params.initPosition)
    }

    fun getActivity(): Activity = activity

    fun getManagerCallback(): ActivityCallback = managerCallback

    /** The video editor sets its callback after the manager is made (and a do-nothing one when its screen ends). */
    fun setManagerCallback(callback: ActivityCallback) {
        managerCallback = callback
    }

    /**
     * The video editor's form: its one page is the edit model's editor; the panels made here are shown by the
     * video screen (showFragment(fragmentManager, containerId, fragment)); the page's changes and selection go to
     * the callback.
     */
    constructor(activity: Activity, editor: PainterEditor) :
        this(activity, EditorManagerParams(), InstanceProxy.newInstance(ActivityCallback::class.java), null) {
        fragmentManager = null
        getEditors().add(editor)
        editor.setActionCallback { action ->
            managerCallback.onElementAction(UndoRecord(editor.getPainterInfo()).apply { actions.add(action) })
        }
        editor.setElementSelectedChangeListener(object : PainterLayout.ElementSelectedChangeListener {
            override fun interceptElementSelection(oldElement: BaseElement?, newElement: BaseElement?, isFromTouch: Boolean) = false

            override fun onElementSelected(oldElement: BaseElement?, newElement: BaseElement?, isFromTouch: Boolean) =
                managerCallback.onElementSelectedChanged(oldElement, newElement, newElement != null)
        })
    }

    override fun getCurrentIndex(): Int = currentIndex

    /** The page now edited (the pager's selected page); out of range falls to the nearest page. */
    fun setCurrentIndex(index: Int) {
        currentIndex = index.coerceIn(0, maxOf(0, getEditorCount() - 1))
    }

    /** The pages fill the editing area (the image editor); the template editor's panels are compact. */
    fun isFullScreenMode(): Boolean = isImageMark()

    /** The image editor (image mark) rather than the template editor. */
    fun isImageMark(): Boolean =
        PhotoEditorHostPageType.HOST_PAGE_IMG_MARK_TYPE == managerCallback.getHostPageType()

    fun bindFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Shows a tool panel over the editor; the panel edits through this manager. The video screen picks where. */
    fun showFragment(fragment: ImageMarkBaseFragment<*, *>) {
        val manager = fragmentManager ?: return managerCallback.onFragmentChanged(fragment)
        showFragment(manager, fragment)
    }

    /** Shows a panel in the video screen's container (containerId) of that fragment manager. */
    fun showFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: ImageMarkBaseFragment<*, *>) {
        panelContainerId = containerId
        showFragment(fragmentManager, fragment)
    }

    fun showFragment(fragmentManager: FragmentManager?, fragment: ImageMarkBaseFragment<*, *>) {
        val manager = fragmentManager ?: return
        panelFragmentManager = manager
        fragment.setImageMarkEditorManager(this)
        // The panel leaves the manager it was added to once its exit is over; then the host is told.
        fragment.setActivityCallback(object : ActivityCallback by managerCallback {
            override fun onFragmentExit(fragment: ImageMarkBaseFragment<*, *>) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                managerCallback.onFragmentExit(fragment)
            }
        })
        manager.beginTransaction()
            .add(panelContainerId, fragment)
            .commitAllowingStateLoss()
    }

    /** Applies a template (or a material pack) picked in the store to the pages. */
    val templateController by lazy { ApplyTemplateHelper(this) }

    private var lastFolderName: String? = null

    /** The album folder the background panel's photo list showed last (this editing session). */
    fun getLastFolderName(): String? = lastFolderName

    fun setLastFolderName(folderName: String?) {
        lastFolderName = folderName
    }

    /** The local id of the work being edited (its draft), null before it is first kept. */
    var localWorkId: String? = null

    private fun open(fragment: ImageMarkBaseFragment<*, *>, noAnim: Boolean = false) {
        fragment.setDisableEnterAnim(noAnim)
        showFragment(fragment)
    }

    // ---- the tab bar's tool panels (MarkTabUIDelegate); their categories are those the editor loaded, of position 11

    fun openBackground(isSingle: Boolean, imageType: Int) = open(BackgroundMenuFragment.newInstance(isSingle, imageType))

    fun openEdit(cancelEdit: Boolean, fromProperty: Boolean, noAnim: Boolean) =
        open(TextMenuFragment.newInstance(editorHeight, cancelEdit, 11, fromProperty, true), noAnim)

    fun openSticker(cancelEdit: Boolean, fromPreview: Boolean) =
        open(StickerMenuFragment.newInstance(editorHeight, 11, cancelEdit, fromPreview))

    fun openWatermark() = open(WatermarkMenuFragment.newInstance(editorHeight, 11))

    fun openMosaic() = open(MosaicMenuFragment.newInstance())

    fun openArrow() = open(ArrowMenuFragment.newInstance())

    fun openQrcode() = open(QRCodeMenuFragment.newInstance())

    fun openBorder(fromMaterial: Boolean) = open(BorderMenuFragment.newInstance(fromMaterial))

    fun openScrawl() = open(ScrawlMenuFragment.newInstance())

    fun openTemplate() = open(TemplateMenuFragment.newInstance(11, null))

    fun openPicture(noAnim: Boolean) = open(AddPictureFragment(), noAnim)

    /** The function menu's filter tab (its section 25): the filter panel on the page's background image (nothing without one). */
    fun openCropPanel(noAnim: Boolean) {
        val background = currentEditor.getBackgroundElement()?.takeIf { it.imageElement != null } ?: return
        if (background !== selectedElement) currentEditor.selectElement(background)
        open(ImageFilterMenuFragment.newInstance(false), noAnim)
    }

    // ---- the video editor's panels: made here, shown by the video screen (showFragment(fragmentManager, containerId, fragment));
    // their categories are the video's function filters (position 13)

    /**
     * The text panel (as openEdit makes it); isEdit: it opens on the selected text (cancel edit state); fromProperty:
     * opened from a property bar. canDelete has no counterpart in the image editor's text panel.
     */
    fun openTextMenu(isEdit: Boolean, fromProperty: Boolean, canDelete: Boolean): TextMenuFragment =
        TextMenuFragment.newInstance(editorHeight, isEdit, 13, fromProperty, true)

    /** The sticker panel (as openSticker makes it); needDrama: with its enter animation. isClickAnim and nestLevel have no counterpart in it. */
    fun createStickerMenu(needDrama: Boolean, isClickAnim: Boolean, nestLevel: Int): StickerMenuFragment =
        StickerMenuFragment.newInstance(editorHeight, 13, false).apply { setDisableEnterAnim(!needDrama) }

    fun openWatermarkMenu(): WatermarkMenuFragment = WatermarkMenuFragment.newInstance(editorHeight, 13)

    /** The watermark editor of a watermark element on one of its tabs; null for another element. */
    fun editElement(element: BaseElement, tab: Int, withAnimation: Boolean): WatermarkEditorFragment? =
        (element as? WatermarkElementModel)?.let { model ->
            WatermarkEditorFragment.newInstance(model, tab, editorHeight, true).apply { setDisableEnterAnim(!withAnimation) }
        }

    /** The text editor of a text element on one of its tabs, with the text's own colours as its default colours. */
    fun showTextEditor(element: TextElementModel, tab: Int, withAnimation: Boolean): TextEditorFragment =
        TextEditorFragment.newInstance(element, TextColorUtils.getPainterInfoTextDefaultColor(element), tab, editorHeight).apply { setDisableEnterAnim(!withAnimation) }

    // ---- an element's panels (the property bars and the panels they open)

    /** The property panel of an element (the selected one by default), by the element's kind. */
    @JvmOverloads
    fun showPropertyMenu(element: BaseElement? = selectedElement, noAnim: Boolean = false) {
        val fragment: ImageMarkBaseFragment<*, *> = when (element) {
            null -> return
            is BackgroundElementModel -> BackgroundPropertyFragment.newInstance(false, 0, false)
            is TextElementModel -> TextPropertyMenuFragment.newInstance()
            is SvgElementModel -> SvgPropertyMenuFragment.newInstance()
            is StickElementModel -> StickerPropertyMenuFragment.newInstance()
            is ImageBoxElementModel -> ImagePropertyFragment.newInstance()
            is ArrowElementModel -> ArrowPropertyMenuFragment.newInstance()
            is QRCodeGroupElementModel -> QRCodePropertyMenuFragment.newInstance()
            is MosaicElementModel -> MosaicPropertyTabBarFragment.newInstance()
            is PathElementModel -> ScrawlPropertyTabBarFragment.newInstance()
            is WatermarkElementModel -> WatermarkPropertyMenuFragment.newInstance()
            else -> CompatElementPropertyFragment.newInstance()
        }
        if (element !== selectedElement) currentEditor.selectElement(element)
        // One property panel of a kind: the one left under the panel that closes now (a text's editor) shows again.
        if ((fragmentManager ?: panelFragmentManager)?.fragments?.any { it.javaClass == fragment.javaClass && (it as ImageMarkBaseFragment<*, *>).isFinishing.not() } == true) return
        open(fragment, noAnim)
    }

    /** The replace tab of a property panel: the panel the replacement is picked in (a sticker, a template, else a picture). */
    fun replaceElement(isStickerTab: Boolean?, isImageTemplateTab: Boolean?, isGridTab: Boolean?) = when {
        isStickerTab == true -> openSticker(false, false)
        // the sticker bar's replace: the sticker panel, whose pick replaces the selected sticker
        isGridTab == true -> open(StickerMenuFragment.newInstance(editorHeight, 11, false, false, true))
        isImageTemplateTab == true -> openTemplate()
        else -> openPicture(false)
    }

    /** Selects the page's background and shows its property panel. */
    fun selectBackgroundElement() {
        showPropertyMenu(currentEditor.getBackgroundElement() ?: return)
    }

    /** Puts an element into its editing state and shows its property panel (a watermark's editor for a watermark). */
    fun editElement(element: BaseElement?) {
        element ?: return
        setElementEditing(element, true)
        if (element !is WatermarkElementModel) return showPropertyMenu(element)
        if (element !== selectedElement) currentEditor.selectElement(element)
        open(editElement(element, 0, true)!!)
    }

    /** The position/size fine-tuning panel of an element (the selected one by default). */
    @JvmOverloads
    fun showNudgePanel(element: BaseElement? = null) = open(ElementNudgePropertyFragment.newInstance(element ?: selectedElement))

    /** The layer order panel of the selected element. */
    fun showLayerPanel() = open(ElementLayerPropertyFragment.newInstance())

    /** The opacity panel of the selected element. */
    fun showAlphaPanel() = open(ElementAlphaPropertyFragment.newInstance())

    /** The arrow's colour panel. */
    fun openColorPanel() = open(ArrowPropertyColorFragment.newInstance())

    /** The svg sticker's colour edit panel. */
    fun openSvgEditMenu(element: BaseElement?) {
        open(SvgMenuFragment.newInstance(element as? SvgElementModel ?: return))
    }

    /** The text editor panel of a text element on one of its tabs. */
    fun openTextMenuPage(element: TextElementModel, tab: Int) = open(TextEditorFragment.newInstance(element, TextColorUtils.getPainterInfoTextDefaultColor(element), tab, editorHeight))

    /** The image's filter panel. */
    fun showFilterPanel(image: ImageBoxElementModel) {
        if (image !== selectedElement) currentEditor.selectElement(image)
        open(ImageFilterMenuFragment.newInstance(true))
    }

    /** The image's style panel (its effects tab first with selectEffect). */
    fun showStylePanel(image: ImageBoxElementModel, fromMark: Boolean, selectEffect: Boolean) {
        if (image !== selectedElement) currentEditor.selectElement(image)
        open(ImageStyleMenuFragment.newInstance(fromMark, selectEffect))
    }

    /** The matting page for an image box; its result comes back under REQUEST_EDIT_MATTING_ELEMENT (MattingResultIntercept). */
    fun showMattingPanel(image: ImageBoxElementModel, fromMark: Boolean) {
        val url = image.url ?: return
        PhotoMatting.startMatting(activity, url, 0, false, AppConstants.REQUEST_EDIT_MATTING_ELEMENT)
    }

    /** The eraser page for an image box; its result comes back under REQUEST_EDIT_ERASURE_ELEMENT (EraserResultIntercept). */
    fun showEraserPanel(activity: Activity?, image: ImageBoxElementModel) {
        val url = image.url ?: return
        ImageEditLauncher.launch(activity ?: return, url, AppConstants.REQUEST_EDIT_ERASURE_ELEMENT)
    }

    private var mattingMode = false
    private var backgroundMenu = false

    /** A matting was started from the image's property bar. */
    fun setMattingMode(mattingMode: Boolean) {
        this.mattingMode = mattingMode
    }

    /** A matting was started from the background menu. */
    fun setBackgroundMenu(backgroundMenu: Boolean) {
        this.backgroundMenu = backgroundMenu
    }

    /** The crop panel of an image box (the page's background image: isBackgroundBox). */
    @JvmOverloads
    fun showCropPanel(image: ImageBoxElementModel, isBackgroundBox: Boolean, noAnim: Boolean = false) =
        open(ImageElementCropFragment.newInstance(image, isBackgroundBox), noAnim)

    /** The draw panel of the selected mosaic or scrawl element. */
    fun openDrawPanel() = when (selectedElement) {
        is MosaicElementModel -> openMosaic()
        is PathElementModel -> openScrawl()
        else -> Unit
    }

    /** The adjust panel (brush size, strength) of the selected mosaic or scrawl element. */
    fun openAdjustPanel() = when (selectedElement) {
        is MosaicElementModel -> open(MosaicMenuFragment.newInstance(true))
        is PathElementModel -> openScrawl()
        else -> Unit
    }

    // ---- the element being edited

    /** An element of the current page is in its editing state (selected). */
    fun isEditing(): Boolean = currentEditor.isEditing()

    /** The page's background is the element being edited. */
    fun isEditingBackground(): Boolean = selectedElement is BackgroundElementModel

    fun hasBackground(): Boolean = currentEditor.getBackgroundElement() != null

    /** Ends the editing state of the selected element (an image box, the background's image). */
    fun clearCurrentEdit() {
        selectedElement?.let { setElementEditing(it, false) }
    }

    /** Redraws the selected element and its selection frame. */
    fun refreshSelection() {
        currentEditor.refreshElement(selectedElement)
    }

    /** Puts an element in the current page in place of the selected one (the background for a background). */
    fun replaceCurrentElement(element: BaseElement) {
        val old = if (element is BackgroundElementModel) currentEditor.getBackgroundElement() else selectedElement
        old ?: return
        currentEditor.replaceElement(old, element)
        currentEditor.refreshElement(element)
    }

    fun lockElement() = setSelectedLocked(true)

    fun unlockElement() = setSelectedLocked(false)

    private fun setSelectedLocked(lock: Boolean) {
        val element = selectedElement ?: return
        element.setLock(lock)
        currentEditor.refreshElement(element)
    }

    /** The record that each page took for one change of several pages (a template's switch): undone and redone together. */
    private var jointStep: Map<PainterEditor, Int> = emptyMap()

    /** The pages of that change that an undo took back, which a redo of the current page puts forward again. */
    private var jointUndone: List<PainterEditor> = emptyList()

    /** Commits each page's pending changes as one history record (the background's too); several pages' are one step. */
    fun saveAllHistory() {
        val changed = getEditors().filter { it.hasPendingChanges() }
        changed.forEach { it.flush() }
        jointStep = changed.associateWith { it.historyId }
    }

    /** The editor's undo: the current page's last step, on every page that took it when it was one change of several pages. */
    fun undo() {
        val current = currentEditor
        val joint = if (jointStep[current] == current.historyId) jointStep.filter { (editor, id) -> editor.historyId == id }.keys else setOf(current)
        joint.forEach { it.undo() }
        jointUndone = if (joint.size > 1) joint.toList() else emptyList()
    }

    /** The editor's redo: the current page's next step, on the other pages too when the undo took it back from them. */
    fun redo() {
        val current = currentEditor
        current.redo()
        if (current in jointUndone && jointStep[current] == current.historyId) jointUndone.filter { it !== current }.forEach { it.redo() }
        jointUndone = emptyList()
    }

    /** The current page's layout view (null before the page is shown). */
    fun getCurrentPainterLayout(): PainterLayout? = currentEditor.getPainterLayout()

    /** The pages' painter infos (the document the material ids are read from). */
    fun documentModel(): List<PainterInfo> = allPainterInfos

    /** The background's image panel (its pictures, the store's backgrounds); sourceType 1: back goes to the background menu. */
    fun openBackgroundImageMenu(sourceType: Int) = open(BackgroundImageMenuFragment.newInstance(sourceType))

    // ---- the pages

    /**
     * The pages of a loaded work, draft or template become the editor's pages. As many pages as the editor has: each
     * editor takes its new page, as a change that saveAllHistory keeps as one undo step (a template's switch), and keeps
     * its view; another count: new editors, whose views the screen attaches again. False, and nothing changes, for no pages.
     */
    fun loadPainterInfos(painterInfos: List<PainterInfo>, hasUnsavedChanges: Boolean): Boolean {
        if (painterInfos.isEmpty()) return false
        if (painterInfos.size == getEditorCount()) {
            painterInfos.forEachIndexed { i, info -> getEditor(i).loadPainterInfo(info) }
        } else {
            getEditors().clear()
            painterInfos.forEach { getEditors().add(PainterEditor(it)) }
        }
        setMultiLayout(getEditorCount() > 1)
        setCurrentIndex(0)
        return true
    }

    /** Empties every page; the history keeps the step with what is put on the pages next. */
    fun clearElements() {
        getEditors().forEach { editor ->
            editor.setSaveHistoryEnabled(false)
            editor.getAllElements(false).toList().forEach { editor.removeElement(it) }
            editor.setSaveHistoryEnabled(true)
        }
    }

    /** A material's layout put on the current page: its elements, each bound to the material (markId). */
    fun applyLayout(layout: PainterInfo.Layout, markId: Long, categoryId: String?) {
        layout.getElements().forEach {
            it.markId = markId
            currentEditor.addElement(it)
        }
    }

    /** Shows every page's data again. */
    fun refreshEditor() {
        getEditors().forEach { it.refresh() }
    }

    /** The picture of the selected image box (or of the background) is replaced by the one at path. */
    fun replaceImage(path: String?, isOverlay: Boolean, saveHistory: Boolean) {
        path ?: return
        val image = selectedElement as? ImageBoxElementModel ?: currentEditor.getBackgroundElement()?.imageElement ?: return
        val page = currentEditor.getPainterInfo()
        image.setLocalImage(path, isOverlay, SizeF(page.width.toFloat(), page.height.toFloat()))
        currentEditor.refreshElement(image)
        if (saveHistory) currentEditor.flush()
    }

    /** The view of the repeat-layout panel, null until that panel shows one. */
    var repeatLayoutView: View? = null

    private var visiblePanelHeight = 0

    /** The height of the panel part that covers the page. */
    fun setVisiblePanelHeight(height: Int) {
        visiblePanelHeight = height
    }

    // ---- the breath hint over the photo boxes still to be filled

    /** The outlines (in the page) of the current page's image boxes that hold no picture yet. */
    val breathElementPathList: List<Path>
        get() = currentEditor.getAllElements(true)
            .filter { it is ImageBoxElementModel && !it.isBackgroundImage && it.url.isNullOrEmpty() }
            .map { Path().apply { addRect(it.getElementRectInCanvas(), Path.Direction.CW) } }

    /** The hint marks its loops in the image editor. */
    val breathAnimExtra: Boolean
        get() = isImageMark()

    // ---- filter intensity kept for an element while the filter panel edits it

    private val filterIntensities = HashMap<String, Float>()

    /** The filter panel edits this element of the page (pageId: the page's identify): its intensity is kept. */
    fun attachElement(pageId: Long, element: BaseElement) {
        (element as? IFilterInfoFeature)?.getFilterInfo()?.let { filterIntensities[intensityKey(pageId, element)] = it.intensity }
    }

    /** The intensity kept for the element's filter, null when none is kept. */
    fun getFilterIntensity(pageId: Long, element: BaseElement): Float? = filterIntensities[intensityKey(pageId, element)]

    /** The element's filter intensity changed: kept, and the element drawn again. */
    fun notifyElementChanged(pageId: Long, element: BaseElement) {
        attachElement(pageId, element)
        currentEditor.refreshElement(element)
    }

    private fun intensityKey(pageId: Long, element: BaseElement) = "$pageId:${element.identify}"

    /** The nudge panel is the one on top. */
    fun isNudgeShown(): Boolean = currentFragment is ElementNudgePropertyFragment

    /** Puts the element into (or out of) its editing state on the current page. */
    fun setElementEditing(element: BaseElement, editing: Boolean) {
        val editor = currentEditor
        (element as? ImageBoxElementModel)?.setEditMode(editing)
        (element as? BackgroundElementModel)?.imageElement?.setEditMode(editing)
        if (editing) {
            editor.selectElement(element)
        } else if (editor.isSelected(element)) {
            editor.deselect()
        }
        editor.refreshElement(element)
    }

    /** While a panel edits, its changes are gathered into one history record (see saveHistory). */
    fun disableSaveHistory() {
        getEditors().forEach { it.setSaveHistoryEnabled(false) }
    }

    fun enableSaveHistory() {
        getEditors().forEach { it.setSaveHistoryEnabled(true) }
    }

    /**
     * The current page as it is now becomes one history record: a panel calls it on its confirm once
     * it found its element changed, in place on the models too (which leaves nothing pending).
     */
    fun saveHistory() {
        currentEditor.saveHistory()
    }

    /** Marks each page's history point, to go back to with restoreAll. */
    fun saveAllHistoryId() {
        getEditors().forEach { it.saveHistoryId() }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        GDEditorActivityResultManager.dispatchActivityResult(this, activity, requestCode, resultCode, data)
    }

    /**
     * The page's selection changed (its listener hands the element selected before, the one now, and whether a tap chose
     * it): the panel on top is told, or with none the tapped element's property bar opens.
     */
    override fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, isFromTouch: Boolean) {
        val fragment = currentFragment
        if (fragment != null) fragment.onElementSelectedChanged(oldElement, newElement, newElement != null)
        else if (isFromTouch && newElement != null) showPropertyMenu(newElement)
    }

    /** A page of one image: the image as the page's background, at the image's size. */
    private fun createPainterInfo(imagePath: String): PainterInfo {
        // A blank canvas picked on the create-canvas page is a page of its size with no picture.
        val background = if (!CanvasPathHelper.isCanvasPath(imagePath)) BackgroundElementFactory.createElement(imagePath)
        else BackgroundElementModel().apply {
            val size = CanvasPathHelper.getCanvasSize(imagePath)
            setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        }
        val layout = PainterInfo.Layout.newInstance()
        layout.width = background.width
        layout.height = background.height
        val painterInfo = PainterInfo()
        painterInfo.width = background.width.toInt()
        painterInfo.height = background.height.toInt()
        painterInfo.addLayout(layout)
        painterInfo.addElement(0, background)
        return painterInfo
    }
}
