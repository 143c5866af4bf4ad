/*
 * Drives the picker panel of a template photo editor. It binds an album picker, a colour picker
 * and, when SystemUtils.isHarmonyDevice returns true, a transfer picker, and tab clicks switch
 * which one is visible. A picked file goes from an album listener into pickImage, updateMediaPath
 * or replaceImageAndAiFace. These write the path into an ImageBoxElementModel, or add a new image
 * element through editorManager3, and record it in currentPath. Confirming runs
 * compressAndConfirm, which compresses currentPath and, through CompressCallback, swaps in the
 * compressed file and notifies the caller. onViewCreated binds views before wiring listeners, and
 * each onResume rebuilds the panel and clears the recorded path.
 */
package com.ixsatix.module.ttxs.imageedit.module.album

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.core.ImageUtils2
import app.common.coroutine.isLocalPath
import com.ixsatix.foundations.sdk.core.SystemUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView
import com.ixsatix.module.imagepicker.picker.panel.ImagesPickerView
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.module.ttxs.imageedit.module.matting.FaceAlignComposition
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.dialog.HosTransferGuideDialog
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import android.util.SizeF
import com.ixsatix.painter.editor.element.imagebox.ext.fitLocalPhoto
import com.ixsatix.painter.editor.view.pipet.PipetDialog
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import coroutine.ContinuationResumer
import com.ixsatix.painter.core.utils.ColorFormatter
import kotlinx.coroutines.Job
import app.picker.selection.VideoSelector as MediaCacheManager
import com.ixsatix.painter.core.utils.HandlerUtils
import com.ixsatix.painter.editor.view.pipet.PipetLauncher
import app.common.toast.ToastUtils
import imageelement.ImageElementHelper

/**
 * 图片选择面板代理类，负责管理相册选择器和颜色选择器
 */
@Suppress("TooManyFunctions")
class TemplatePhotoPickerUIDelegate(
    private val fragment: TemplatePhotoFragment,
    viewModel: TemplatePhotoViewModel
) : UIDelegate<TemplatePhotoViewModel>(fragment, viewModel), View.OnClickListener {

    // 选择面板布局
    private var selectPhotoLayout: RelativeLayout? = null

    // 相册+拍摄
    private var photoTab: TextView? = null

    // 颜色
    private var colorTab: TextView? = null

    // 迁移
    private var transferTab: TextView? = null

    //  颜色面板
    private var colorLayout: View? = null
    private var colorPickView: ColorPickerListView? = null

    // 相册面板
    private var albumPanel: ImagePickerPanelView? = null

    //  迁移面板
    private var transferPickView: ImagesPickerView? = null

    // 迁移功能开关
    private val transferEnabled: Boolean = SystemUtils.isHarmonyDevice(IxsatixApplication.getAppContext())


    // tabBar
    private var colorText: TextView? = null
    private var transferText: TextView? = null
    private var photoText: TextView? = null

    companion object {
        /**
         * Suffixes passed to setExcludedSuffixes in rebuildPanelLayout when viewModel.isLoading is
         * false, so in that case .mp4 files are excluded from the album.
         */
        private val SELECTION_EXCEPTION = arrayOf(".mp4")
    }

    /**
     * Assigned only in enterTransferMode, so it stays null until the transfer tab has been
     * clicked; getPickerControlListener exposes it.
     */
    private var pickerControlListener: ImagePickerPanelView.AlbumOperateListener? = null

    // 路由回调
    private var routerCallback: TemplatePhotoFragment.RouterCallback? = fragment.getRouterCallback()

    /**
     * 面板是否展开
     */
    @JvmField
    var isPickerExpanded = false

    @JvmField
    var isPanelShown = false

    /** A photo taken from the pad's camera dialog goes on to matting when it comes back. */
    @JvmField
    var hasPendingUpdate = false

    /**
     * Bound from the fragment layout in bindViews. When viewModel.isEnabled, addTitleBar replaces
     * it with the button from the pad title layout and attaches the click listener again there.
     */
    private var colorConfirmButton: ImageView? = null

    /** The title bar currently placed in the drag bar area. */
    private var titleBarView: View? = null

    /** 记录当前选中的图片路径 */
    private var currentPath: String? = null

    /**
     * The findViewById results are cast to nullable types, and every later use goes through ?., so
     * a layout missing one of these ids leaves that feature inert.
     */
    private fun bindViews() {
        selectPhotoLayout = findViewById(R.id.photo_template_select_photo_layout) as RelativeLayout?
        albumPanel = findViewById(R.id.photo_bottom_sheet_album) as ImagePickerPanelView?
        colorPickView = findViewById(R.id.photo_template_color_pick_view) as ColorPickerListView?
        transferPickView = findViewById(R.id.photo_template_transfer_pick_view) as ImagesPickerView?
        colorLayout = findViewById(R.id.photo_template_color_layout)
        photoText = findViewById(R.id.photo_template_photo) as TextView?
        colorText = findViewById(R.id.photo_template_color) as TextView?
        transferText = findViewById(R.id.photo_template_transfer) as TextView?
        colorConfirmButton = findViewById(R.id.template_color_confirm_button) as ImageView?
        albumPanel?.apply {
            setHiddenVisitView(true)
            // Both branches pass the value of viewModel.isEnabled straight to
            // setBottomMenuVisibleGone.
            if (viewModel.isEnabled) {
                setBottomMenuVisibleGone(true)
            } else {
                setBottomMenuVisibleGone(false)
            }
            setSelectMode(0)
            // The transfer entry inside the images picker is turned on only on devices where
            // transferEnabled is true.
            if (transferEnabled) {
                albumPanel?.imagesPickerView?.setShowHosTransfer(true)
            }
        }

    }

    /**
     * Must run after bindViews, because every listener is attached through the fields that
     * bindViews fills; with the order reversed the ?. calls would find nulls and attach nothing.
     */
    private fun initListener() {
        albumPanel?.apply {
            setVideoMinDuration(fragment.getVideoMinDuration())
            setVideoMaxDuration(fragment.getVideoMaxDuration())
            setAlbumOperateListener(object : ImagePickerPanelView.AlbumOperateListener() {
                // The first argument goes to numberEvent unchanged. With no entered image box, the
                // path goes to pickImage with the currently selected element; a null element makes
                // applyImagePath add a new image element. With an entered box, the path replaces
                // that box's image inside a coroutine.
                override fun onFileSelected(i: Int, path: String, mediaFile: MediaFile) {
                    viewModel.numberEvent.value = i
                    if (viewModel.editor?.getEnterImageBoxElement() == null) {
                        if (StringUtils.isNotEmpty(path)) {
                            val element =
                                viewModel.editorManager3?.selectedElement
                            pickImage(element, path)
                        }
                    } else {
                        val element =
                            viewModel.editorManager3?.selectedElement
                        if (element is ImageBoxElementModel) {
                            val delegate = this@TemplatePhotoPickerUIDelegate
                            // Cancelling the previous job before launching a new one means two
                            // quick picks do not both keep running replacements for the same box.
                            compressJob?.cancel()
                            compressJob = ContinuationResumer.launch(fragment.lifecycleScope) {
                                delegate.replaceImageAndAiFace(path, element)
                            }
                        }
                        // After an image replaces the box content, any colour highlighted in the
                        // colour picker no longer applies, so it is cleared.
                        colorPickView?.clearSelection()
                    }
                }

                override fun onSelectionChanged(list: List<*>?) {
                    // filterIsInstance keeps only String entries; a null list is forwarded as
                    // null.
                    routerCallback?.getSelectedPathList(list?.filterIsInstance<String>())
                }

                override fun onCameraOpen() {
                    fragment.openExtCamera()
                }

                // A cancel callback supplied by the fragment takes precedence; only without one
                // does cancel fall back to a back press.
                override fun onAlbumCancel(view: View) {
                    val cancelCallback = fragment.getCancelCallback()
                    if (cancelCallback != null) {
                        cancelCallback.onCancel()
                    } else {
                        fragment.onBackPressed()
                    }
                }

                override fun onAlbumConfirm(view: View) {
                    confirmSelection()
                }

                override fun onUnSelect(
                    view: View?,
                    i: Int,
                    s: String?,
                    file: MediaFile?
                ) {
                }

            })
        }

        photoText?.setOnClickListener(this)
        colorText?.setOnClickListener(this)
        transferText?.setOnClickListener(this)
        colorConfirmButton?.setOnClickListener(this)
        // The close button is wired only in the non-isEnabled layout; in the other layout it gets
        // no listener here.
        if (!viewModel.isEnabled) {
            findViewById<View>(R.id.template_color_close_button)
                ?.setOnClickListener(this)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        bindViews()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // post defers refreshLayout until the view's message queue reaches it, after onResume has
        // returned.
        selectPhotoLayout?.post { refreshLayout() }
        colorPickView?.clearSelection()
        // Each resume forgets the last pick. A confirm after resume with no new pick therefore
        // reaches the null branch of compressAndConfirm and reports an empty path.
        resetCurrentPath()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the album panel's media scanner when the owner is destroyed.
        albumPanel?.releaseScanner()
    }

    /**
     * 刷新布局
     */
    private fun refreshLayout() {
        rebuildPanelLayout()
        viewModel.editor?.updatePhotoLayoutPosition()
    }

    /**
     * 通过重建整个选择面板来切换展开/收起状态
     */
    private fun rebuildPanelLayout() {
        // Every child is removed and albumPanel is re-added at index 0, so whichever branch runs,
        // the album panel ends up first and the branches only add what sits around it.
        selectPhotoLayout?.removeAllViews()

        if (isPickerExpanded) {
            // isConfirmed is written by setColorMode itself, so an expanded rebuild restores
            // whichever mode was last chosen.
            setColorMode(viewModel.isConfirmed)
            // 展开时添加 Tab 栏
            addTitleBar()
        } else {
            // 未展开状态
            showCompactPanel()
        }

        selectPhotoLayout?.addView(albumPanel, 0)

        // When isLoading is true, videos are enabled; otherwise .mp4 files are excluded.
        if (viewModel.isLoading) {
            albumPanel?.setVideoEnabled(true)
        } else {
            albumPanel?.setExcludedSuffixes(SELECTION_EXCEPTION)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The photo tab is highlighted only when the colour or transfer tab is visible, and
            // colour mode is switched off in every case.
            R.id.photo_template_photo -> {
                if (colorTab?.visibility == View.VISIBLE) {
                    setTabSelection(true)
                } else if (transferTab?.visibility == View.VISIBLE) {
                    setTabSelection(true)
                }
                setColorMode(false)
            }
            R.id.photo_template_color -> {
                // Switching to colour mode resets the count published on numberEvent to 0.
                viewModel.numberEvent.value = 0
                //     显示颜色选择控件，隐藏相册控件
                setTabSelection(false)
                setColorMode(true)
            }
            R.id.photo_template_transfer -> {
                enterTransferMode()
            }
            R.id.template_color_confirm_button -> {
                confirmSelection()
            }
            R.id.template_color_close_button -> fragment.onBackPressed()
            else -> {}
        }
    }

    /**
     * 选择图片的回调
     */
    fun pickImage(element: BaseElement?, path: String) {
        // Only the element update waits for the UI post. The router and currentPath change at
        // once, so currentPath already holds the new path before the element shows it.
        postUI {
            applyImagePath(element, path)
        }
        routerCallback?.addOrUpdateMediaElement(path)
        currentPath = path
    }

    /**
     * Reports a single path to the router as a one-element list.
     */
    fun reportSelectedPath(path: String) {
        routerCallback?.getSelectedPathList(mutableListOf(path))
    }

    /**
     * 重置路由器的当前路径记录
     */
    fun resetCurrentPath() {
        currentPath = null
        routerCallback?.clearData()
    }

    /**
     * 清除所有选中状态
     */
    fun clearSelection() {
        // Clears both the shared selection cache and the album panel's highlighted items.
        MediaCacheManager.getInstance().clear()
        clearPickerSelection()
    }

    /**
     * 压缩选中的图片并通知回调
     */
    fun compressAndConfirm(successListener: TemplatePhotoFragment.SuccessListener?) {
        // The router hears about the confirm before anything else. Example: after onResume with no
        // new pick, currentPath is null and the listener gets onSuccess(""). If editorManager3 is
        // null, no compression starts and the listener is never called.
        routerCallback?.doCompressAfterConfirm()
        val path = currentPath
        if (path == null) {
            successListener?.onSuccess("")
            return
        }
        viewModel.editorManager3?.let {
            ImageCompressor.compress(path, CompressCallback(path, it, successListener,this))
        }
    }

    /**
     * 展示颜色选择面板，初始化面板显示
     */
    fun showColorPicker(elementModel: ImageBoxElementModel, imageEditor: PainterEditor) {
        // The default shown is the element's URL when it has one, otherwise its fill colour
        // through ColorFormatter; orEmpty turns a null format result into an empty string.
        colorPickView?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(elementModel.getUrl())) {
            colorPickView?.setDefaultBgUrl(elementModel.getUrl())
        } else {
            colorPickView?.setDefaultARGBColor(ColorFormatter.format(elementModel.getFillColor()).orEmpty())
        }
        colorPickView?.apply {
            // The colour list includes a pipet entry. A palette click resizes the custom panel to
            // the current colorLayout height, or 0 if that layout is missing.
            val colors = ColorUtil.getColorItemsWithPipet(IxsatixApplication.getApplication())
            setItems(colors, null)
            setFragmentManager(fragment.childFragmentManager)
            setOnColorPaletteClickListener {
                // 高度改为颜色面板的高度
                setCustomPanelHeight(colorLayout?.height ?: 0)
            }
            setOnColorItemClickListener { color ->
                applyReplacementImage(color, elementModel, imageEditor)
            }
            setOnPipetItemClickListener {
                showPipetDialog(elementModel, imageEditor)
            }
        }

    }

    /**
     * 将颜色选择器返回的颜色值应用到元素上
     * @param colorValue 颜色值（可以是图片路径或颜色）
     * @param element 当前选中的元素
     * @param imageEditor 画布编辑器
     */
    private fun applyReplacementImage(
        colorValue: String?,
        element: ImageBoxElementModel,
        imageEditor: PainterEditor
    ) {
        // A null value changes nothing. Otherwise the album selection and the shared cache are
        // cleared first. Values that ImageUtils2.isRemotePath or isLocalPath accepts become the
        // image path. Any other value becomes the fill colour and clears the URL.
        // refreshResourceType runs before refreshElement so the redraw sees the new resource type.
        if (colorValue == null) return
        // 清除缓存列表
        MediaCacheManager.getInstance().clear()
        clearPickerSelection()
        // 设置图片路径或颜色
        if (ImageUtils2.isRemotePath(colorValue) || isLocalPath(colorValue)) {
            element.setLocalImagePath(colorValue, true)
        } else {
            element.setFillColor(colorValue)
            element.setUrl(null)
        }
        element.refreshResourceType()
        // 重新渲染元素
        imageEditor.refreshElement(element)

    }

    /**
     * 清除相册面板中的选中状态
     */
    private fun clearPickerSelection() {
        albumPanel?.getImagesPickerView()?.clearSelection()
    }

    /**
     * 显示Pipet取色器弹框
     */
    private fun showPipetDialog(element: ImageBoxElementModel, imageEditor: PainterEditor) {
        // The listener keeps the element, the editor and this delegate, so a picked colour updates
        // both the canvas and colorPickView.
        val manager = fragment.childFragmentManager
        val listener = PipetColorListener(element, imageEditor, this)
        PipetLauncher.launch(imageEditor, manager, listener)
    }

    /**
     * 切换颜色模式与相册模式
     */
    private fun setColorMode(isColorMode: Boolean) {
        // Colour mode and album mode are exclusive. colorLayout and colorPickView show while
        // selectPhotoLayout hides, or the reverse. The new mode is stored in isConfirmed and
        // published on viewModel.event.
        viewModel.isConfirmed = isColorMode
        colorLayout?.visibility = if (isColorMode) View.VISIBLE else View.GONE
        colorPickView?.visibility = if (isColorMode) View.VISIBLE else View.GONE
        selectPhotoLayout?.visibility = if (isColorMode) View.GONE else View.VISIBLE
        viewModel.event.value = isColorMode
        setTabStyle(colorText, isColorMode)
    }

    /**
     * 设置Tab选中状态样式
     */
    private fun setTabSelection(isPhotoMode: Boolean) {
        // The photo and colour tabs always get opposite states, and the transfer tab is always
        // deselected.
        setTabStyle(photoTab, isPhotoMode)
        setTabStyle(colorTab, !isPhotoMode)
        transferTab?.let { setTabStyle(it, false) }
    }

    private fun setTabStyle(textView: TextView?, isSelected: Boolean) {
        // A null view is ignored. Otherwise fake bold and the selected state are set together, and
        // postInvalidate schedules the redraw.
        textView ?: return
        textView.paint?.isFakeBoldText = isSelected
        textView.isSelected = isSelected
        textView.postInvalidate()
    }

    /**
     * The transfer picker lives inside colorLayout, so that layout stays visible while the colour
     * picker inside it is hidden.
     */
    private fun enterTransferMode() {
        // 切换 Tab 选中状态
        setTabStyle(photoTab, false)
        setTabStyle(colorTab, false)
        transferTab?.let { setTabStyle(it, true) }

        // 显示迁移面板，隐藏其他内容
        colorLayout?.visibility = View.VISIBLE
        colorPickView?.visibility = View.GONE
        transferPickView?.visibility = View.VISIBLE
        selectPhotoLayout?.visibility = View.GONE

        transferText?.visibility = View.VISIBLE
        setTabStyle(transferText, true)
        // The listener is stored in pickerControlListener and also passed to
        // editor.getAbstractPickerControlListener.
        pickerControlListener =
            object : ImagePickerPanelView.AlbumOperateListener() {
                override fun onFileSelected(i: Int, path: String, mediaFile: MediaFile) {
                    val select =
                        MediaCacheManager.getInstance().addPath(path)
                    if (select) {
                        clearPickerSelection()
                        transferPickView?.clearSelection()
                    }
                    viewModel.numberEvent.value = i
                    onSelectionChanged(MediaCacheManager.getInstance().getSelectedPaths())
                    if (viewModel.editor?.getEnterImageBoxElement() == null) {
                        if (StringUtils.isNotEmpty(path)) {
                            // Unlike the album listener, this one takes the target element from
                            // fragment.getCurrentEditElement.
                            pickImage(fragment.getCurrentEditElement(), path)
                        }
                    } else {
                        updateMediaPath(path)
                        colorPickView?.clearSelection()
                    }
                }

                override fun onSelectionChanged(list: List<*>?) {
                    routerCallback?.getSelectedPathList(list?.filterIsInstance<String>())
                }

                override fun onCameraOpen() {
                    // In transfer mode the camera entry shows a guide dialog instead of opening
                    // the camera.
                    HosTransferGuideDialog.newInstance().show(fragment.childFragmentManager)
                }

                override fun onAlbumCancel(view: View) {
                    fragment.onBackPressed()
                    fragment.handleShowPropertyMenuFragment()
                }

                override fun onAlbumConfirm(view: View) {
                    // Whatever path compression reports, including "" when nothing was picked, the
                    // fragment finishes and the property menu is shown.
                    compressAndConfirm(object : TemplatePhotoFragment.SuccessListener {
                        override fun onSuccess(path: String?) {
                            fragment.finish()
                            fragment.handleShowPropertyMenuFragment()
                        }
                    })
                }
            }.also {
                viewModel.editor?.getAbstractPickerControlListener(it)
            }
    }

    /**
     * 更新当前元素的图片路径
     */
    fun updateMediaPath(path: String) {
        // The replacement is posted only when editorManager3 exists. The router update and
        // currentPath change happen either way.
        val editorManager = viewModel.editorManager3
        if (editorManager != null) {
            postUI {
                editorManager.replaceImage(path, true, false)
            }
        }
        routerCallback?.updateMediaElement(path)
        currentPath = path
    }

    /**
     * 确认选择，执行压缩并回调给调用方
     */
    private fun confirmSelection() {
        // Confirm goes through compressAndConfirm with a listener built by
        // WeakFragmentSuccessListener from the fragment.
        compressAndConfirm(TemplatePhotoFragment.WeakFragmentSuccessListener(fragment))
    }

    /**
     * 将图片路径应用到确认选中的元素上（ImageBoxElementModel），或画布（editor）
     */
    private fun applyImagePath(element: BaseElement?, path: String) {
        // Nothing happens once the fragment has no activity. A null element adds a new image
        // element. An element that is not an ImageBoxElementModel is ignored.
        if (fragment.activity == null) return
        if (element == null) {
            viewModel.editorManager3?.let {
                ImageElementHelper.addImageElement(it, path)
            }
        } else {
            if (element !is ImageBoxElementModel) {
                return
            }
            applyImageToModel(element, path)
        }
    }

    /**
     * Holds the replacement job launched by the most recent album pick into an entered box, so the
     * next pick can cancel it.
     */
    private var compressJob: Job? = null
    /**
     * Returns without touching currentPath when editorManager3 is null. Boxes that allow auto
     * matting get a face-aligned replacement that receives the scope's coroutineContext; others
     * get a plain replaceImage. currentPath is set only after the replacement call returns.
     */
    suspend fun replaceImageAndAiFace(path: String, imageElement: ImageBoxElementModel) {
        val imageEditorManager = viewModel.editorManager3 ?: return
        if (imageElement.isAllowAutoMatting) {
            ContinuationResumer.withScope {
                FaceAlignComposition.replacePathAndAlignFace(path, imageElement, imageEditorManager, coroutineContext)
            }
        } else {
            imageEditorManager.replaceImage(path, true, false)
        }
        currentPath = path
    }

    /**
     * The photo is first fitted to the page size, then stored as the local path, and finally
     * pushed to the current editor. Example: a 1080x1920 page gives SizeF(1080f, 1920f).
     */
    private fun applyImageToModel(model: ImageBoxElementModel, path: String) {
        val editor = viewModel.editorManager3 ?: return
        val page = editor.getPainterInfo2()
        model.fitLocalPhoto(path, SizeF(page.width.toFloat(), page.height.toFloat()))
        model.setLocalImagePath(path, true)
        editor.currentEditor.updateElement(model)
    }

    /**
     * 在相册面板的拖拽栏扩展区域中插入标题栏
     */
    private fun addTitleBar() {
        // Pad layout when isEnabled, with a 48dp bar; otherwise the regular layout with a 64dp
        // bar. The transfer tab is bound only when isEnabled and transferEnabled are both true.
        val layoutResId =
            if (viewModel.isEnabled) R.layout.photo_template_album_title_pad else R.layout.photo_template_album_title
        val titleContainer = LayoutInflater.from(getTheActivity())
            .inflate(layoutResId, null) as RelativeLayout
        val titlePhoto = titleContainer.findViewById<TextView>(R.id.photo_template_photo)
        val titleColor = titleContainer.findViewById<TextView>(R.id.photo_template_color)
        photoTab = titlePhoto
        colorTab = titleColor

        titlePhoto?.setOnClickListener(this)
        titleColor?.setOnClickListener(this)

        if (viewModel.isEnabled) {
            colorConfirmButton =
                titleContainer.findViewById(R.id.template_color_confirm_button)
            colorConfirmButton?.setOnClickListener(this)

            if (transferEnabled) {
                val titleTransfer =
                    titleContainer.findViewById<TextView>(R.id.photo_template_transfer)
                transferTab = titleTransfer
                titleTransfer?.setOnClickListener(this)
            }
        }
        // The photo tab is selected by default each time the title bar is built.
        setTabSelection(true)

        albumPanel?.apply {
            setCollapsed(false)
            updateLayout()
            cancelButton.setBackground(getAppDrawable(R.drawable.photo_edit_ic_cancel))
            // 将 title_container 添加到绑定的 albumPanel 的 dragBarExtendView 中
            dragBarExtendView.apply {
                visibility = View.VISIBLE
                // The previous title bar is removed before the new one is added, so repeated
                // rebuilds keep one bar in dragBarExtendView.
                titleBarView?.let { removeView(it) }
                titleBarView = titleContainer
                addView(
                    titleContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(
                        IxsatixApplication.getAppContext(),
                        if (viewModel.isEnabled) 48 else 64
                    )
                )
            }
        }
    }

    /**
     * 未展开状态下的面板布局
     */
    private fun showCompactPanel() {
        // With isEnabled, the compact panel still gets the title bar but hides both colour tabs.
        // The photo tab is selected when a transfer tab exists, and setTabSelection(false) runs
        // otherwise. Without isEnabled, the drag bar extension is hidden and the panel collapses.
        if (viewModel.isEnabled) {
            addTitleBar()
            colorTab?.visibility = View.GONE
            colorText?.visibility = View.GONE
            val transfer = transferTab
            if (transfer != null) {
                transfer.visibility = View.VISIBLE
                setTabSelection(true)
            } else {
                setTabSelection(false)
            }
        } else {
            albumPanel?.apply {
                dragBarExtendView.visibility = View.GONE
                setCollapsed(true)
                updateLayout()
                cancelButton.setBackground(getAppDrawable(R.drawable.photo_edit_ic_cancel))
            }
        }
    }

    /**
     * The element receives the colour converted from ARGB to RGBA, while colorPickView receives
     * the original ARGB string. Dismissing the dialog selects the element again.
     */
    private class PipetColorListener(
        private val element: ImageBoxElementModel,
        private val imageEditor: PainterEditor,
        private val delegate: TemplatePhotoPickerUIDelegate
    ) : PipetDialog.OnColorPickedListener {
        override fun onColorPicked(argbColor: String) {
            element.setFillColor(ColorFormatter.convertARGB2RGBA(argbColor))
            imageEditor.refreshElement(element)
            delegate.colorPickView?.setCustomColor(argbColor)
        }

        override fun onDismiss() {
            imageEditor.selectElement(element)
        }
    }

    /**
     * A cancel only hides the loading indicator, while a failure also shows a toast. Progress is
     * forwarded to the manager callback. Success swaps in the compressed file and notifies the
     * listener. Then, if the selected element is an ImageBoxElementModel that allows auto matting
     * and the fragment still has an activity, it opens matting with REQUEST_EDIT_MATTING_ELEMENT.
     */
    private class CompressCallback(
        private val path: String,
        private val editorManager: EditorManager,
        private val listener: TemplatePhotoFragment.SuccessListener?,
        private val delegate: TemplatePhotoPickerUIDelegate
    ) : com.ixsatix.module.ttxs.imageedit.compress.CompressCallback {
        override fun onCancel() {
            showCompressError(false)
        }

        override fun onFail(error: String?) {
            showCompressError(true)
        }

        override fun onProgress(progress: Int) {
            editorManager.getManagerCallback().updateProgress(progress)
        }

        override fun onStart() {
            super.onStart()
            val isNet = isLocalPath(path)
            editorManager.getManagerCallback().showLoading(R.string.compress_elment, isNet)
        }

        override fun onSuccess(path: String) {
            // The success work is posted through HandlerUtils rather than run directly in the
            // callback. Each early return skips only the matting step, because the image swap, the
            // listener call and hideLoading have already run.
            HandlerUtils.post {
                editorManager.replaceImage(path, false, true)
                listener?.onSuccess(path)
                editorManager.getManagerCallback().hideLoading()
                val element = editorManager.selectedElement ?: return@post
                if (element !is ImageBoxElementModel) return@post
                if (element.isAllowAutoMatting) {
                    val activity = delegate.getFragment().activity ?: return@post
                    PhotoMatting.openMatting(
                        activity,
                        path,
                        0,
                        true, AppConstants.REQUEST_EDIT_MATTING_ELEMENT
                    )
                }
            }
        }

        private fun showCompressError(showMessage: Boolean) {
            if (showMessage) {
                ToastUtils.show(R.string.compress_fail)
            }
            editorManager.getManagerCallback().hideLoading()
        }
    }

    /**
     * Lets CompressCallback reach the fragment's activity when opening matting.
     */
    fun getFragment(): TemplatePhotoFragment {
        return fragment
    }

    fun getRouterCallback(): TemplatePhotoFragment.RouterCallback? {
        return routerCallback
    }

    /**
     * Null until enterTransferMode has run.
     */
    fun getPickerControlListener(): ImagePickerPanelView.AlbumOperateListener? {
        return pickerControlListener
    }

}
