package com.ixsatix.module.ttxs.imageedit.editor

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.ttxs.imageedit.arrow.ArrowMenuFragment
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
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * The image editor's pages (one PainterEditor each), the page being edited, and the tool panels
 * shown over it. Created by the editor screen from its open parameters.
 */
class EditorManager(
    private val activity: Activity,
    params: EditorManagerParams,
    private val managerCallback: ActivityCallback,
    viewModel: PhotoEditorBasicViewModel<*>?
) : GDEditorManager() {

    val editorWidth: Int = params.width
    val editorHeight: Int = params.height
    private var currentIndex = 0
    private var fragmentManager: FragmentManager? = (activity as? FragmentActivity)?.supportFragmentManager

    /** The panel on top of the editor, null when none is shown. */
    val currentFragment: ImageMarkBaseFragment<*, *>?
        get() = fragmentManager?.findFragmentById(R.id.fl_image_editor_sub_function) as? ImageMarkBaseFragment<*, *>

    init {
        val painterInfos = params.painterInfoList ?: params.imagePathList?.map { createPainterInfo(it) }
        painterInfos?.forEach { getEditors().add(PainterEditor(it)) }
        setMultiLayout(!params.singleEditMode && getEditorCount() > 1)
        setCurrentIndex(params.initPosition)
    }

    fun getActivity(): Activity = activity

    fun getManagerCallback(): ActivityCallback = managerCallback

    override fun getCurrentIndex(): Int = currentIndex

    /** The page now edited (the pager's selected page); out of range falls to the nearest page. */
    fun setCurrentIndex(index: Int) {
        currentIndex = index.coerceIn(0, maxOf(0, getEditorCount() - 1))
    }

    /** The image editor (image mark) rather than the template editor. */
    fun isImageMark(): Boolean =
        PhotoEditorHostPageType.HOST_PAGE_IMG_MARK_TYPE == managerCallback.getHostPageType()

    fun bindFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Shows a tool panel over the editor; the panel edits through this manager. */
    fun showFragment(fragment: ImageMarkBaseFragment<*, *>) {
        val manager = fragmentManager ?: return
        fragment.setImageMarkEditorManager(this)
        manager.beginTransaction()
            .add(R.id.fl_image_editor_sub_function, fragment)
            .commitAllowingStateLoss()
    }

    /** Applies a template (or a material pack) picked in the store to the pages. */
    val templateController by lazy { ApplyTemplateHelper(this) }

    /** The local id of the work being edited (its draft), null before it is first kept. */
    var localWorkId: String? = null

    private fun open(fragment: ImageMarkBaseFragment<*, *>, noAnim: Boolean = false) {
        fragment.setDisableEnterAnim(noAnim)
        showFragment(fragment)
    }

    // ---- the tab bar's tool panels (MarkTabUIDelegate)

    fun openBackground(isSingle: Boolean, imageType: Int) = open(BackgroundMenuFragment.newInstance(isSingle, imageType))

    fun openEdit(cancelEdit: Boolean, fromProperty: Boolean, noAnim: Boolean) =
        open(TextMenuFragment.newInstance(editorHeight, cancelEdit, 0, fromProperty, true), noAnim)

    fun openSticker(cancelEdit: Boolean, fromPreview: Boolean) =
        open(StickerMenuFragment.newInstance(editorHeight, 0, cancelEdit, fromPreview))

    fun openWatermark() = open(WatermarkMenuFragment.newInstance(editorHeight, 0))

    fun openMosaic() = open(MosaicMenuFragment.newInstance())

    fun openArrow() = open(ArrowMenuFragment.newInstance())

    fun openQrcode() = open(QRCodeMenuFragment.newInstance())

    fun openBorder(fromMaterial: Boolean) = open(BorderMenuFragment.newInstance(fromMaterial))

    fun openScrawl() = open(ScrawlMenuFragment.newInstance())

    fun openTemplate() = open(TemplateMenuFragment.newInstance(0, null))

    fun openPicture(noAnim: Boolean) = open(AddPictureFragment(), noAnim)

    /** The crop panel of the page's background image (nothing without one). */
    fun openCropPanel(noAnim: Boolean) {
        val image = currentEditor.getBackgroundElement()?.imageElement ?: return
        open(ImageElementCropFragment.newInstance(image, true), noAnim)
    }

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

    /** Commits what the current page has pending as one history record. */
    fun saveHistory() {
        currentEditor.flush()
    }

    /** Marks each page's history point, to go back to with restoreAll. */
    fun saveAllHistoryId() {
        getEditors().forEach { it.saveHistoryId() }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        GDEditorActivityResultManager.dispatchActivityResult(this, activity, requestCode, resultCode, data)
    }

    override fun onElementSelectedChanged(selectElement: BaseElement?, lastElement: BaseElement?, multiLayout: Boolean) {
        currentFragment?.onElementSelectedChanged(lastElement, selectElement, selectElement != null)
    }

    /** A page of one image: the image as the page's background, at the image's size. */
    private fun createPainterInfo(imagePath: String): PainterInfo {
        val size = ImageUtils2.getImageSize(imagePath)
        val image = ImageBoxElementModel()
        image.url = imagePath
        image.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        val background = BackgroundElementModel()
        background.imageElement = image
        background.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        val layout = PainterInfo.Layout.newInstance()
        layout.width = size[0].toFloat()
        layout.height = size[1].toFloat()
        val painterInfo = PainterInfo()
        painterInfo.width = size[0]
        painterInfo.height = size[1]
        painterInfo.addLayout(layout)
        painterInfo.addElement(0, background)
        return painterInfo
    }
}
