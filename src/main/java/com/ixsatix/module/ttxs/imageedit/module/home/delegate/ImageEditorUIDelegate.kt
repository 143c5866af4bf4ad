/*
 * Drives the image editor screen's title bar and page pager for a host activity, which supplies
 * its actions through TitleInterface and the editor manager through EditorProvider.
 * updateToolbarVisibility checks the crop-grid template flag and whether the content holds GIF or
 * video, then sets the three title bar buttons and records a layoutMode. That layoutMode later
 * decides which items the "more" menu shows. initEditView passes page selections on and closes the
 * current sub page when a drag starts, and initTitleLayout routes each title bar tap to the host.
 * The "more" menu and the export format panel are built as fragments and passed to
 * TitleInterface.showFragment, so updateToolbarVisibility should run before the menu opens, or
 * layoutMode stays at its initial 1.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.BasImageEditorUIDelegate.EditorProvider
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.imageedit.module.approval.ApprovalChecker
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.view.title.MarkEditTitleFragment
import com.ixsatix.module.ttxs.imageedit.view.title.TitleActionListener
import com.ixsatix.module.ttxs.imageedit.view.title.TitleItemFactory
import com.ixsatix.module.ttxs.imageedit.view.title.sub.ExportFormatSelectAndHDExportFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import com.ixsatix.module.ttxs.photoedit.dialog.CropGridBatchHintDialog
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.view.title.sub.ExportFormatUtil
import config.FeatureConfig
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType

/**
 * Binds ActivityImageEditorBinding through the base delegate, which supplies the binding and
 * findViewById used below.
 */
class ImageEditorUIDelegate(
    val activity: FragmentActivity,
    val viewModel: ImageEditorViewModel,
    private val viewModelInterface: EditorProvider,
) : PhotoUIViewBindingDelegate<ActivityImageEditorBinding, ImageEditorViewModel>(
    activity,
    viewModel
) {
    /**
     * Set by updateToolbarVisibility: 1 plain image editor, 3 crop-grid template without media, 2
     * media whose elements contain GIF or video, 4 media found only in the painter infos; passed
     * to TitleItemFactory.createItems when the more menu is built.
     */
    private var layoutMode = 1
    /**
     * Opened in the web container when the more menu reports position 8.
     */
    private val shareUrl =
        "https://short.example/4jjI"

    /**
     * With a null editorManager both media flags are false, so only the template flag picks the
     * branch, giving mode 3 or 1.
     */
    fun updateToolbarVisibility(editorManager: EditorManager?) {
        val isCropGridTemplate = viewModel.editorModel.contentModel.isCropGridTemplate

        //是否包含 有动画的视频（如果包含gif 视频，则不显示切宫格按钮）
        val hasMedia = editorManager != null &&
            PainterInfoUtil.isContainGifOrVideoElementInPainterInfos(editorManager.allPainterInfos)

        // hasMedia looks at painter infos while hasMediaEditor looks at getAllElements2; they can
        // disagree, and that difference chooses layoutMode 2 or 4 below.
        val hasMediaEditor = editorManager != null &&
            PainterInfoUtil.isContainGifOrVideoElement(editorManager.getAllElements2())
        // 全局隐藏保存按钮时第二个按钮的可见性
        var secondBtnVisibility = View.VISIBLE
        // A crop-grid template that also contains media falls through to the media branch, so
        // media takes priority over the template flag.
        if (isCropGridTemplate && !hasMedia) {
            /**
             * 切宫格 模板 & 图片编辑器
             */
            binding.titleBarLayout.setButtonsVisible(View.GONE, View.GONE, View.VISIBLE)
            layoutMode = 3
            secondBtnVisibility = View.GONE
        } else if (hasMedia) {
            /**
             * 视频、动图编辑器（但是不一定可编辑）
             */
            binding.titleBarLayout.setButtonsVisible(View.VISIBLE, View.VISIBLE, View.GONE)
            // Example: painter infos hold a video but getAllElements2 has no GIF or video element,
            // so hasMediaEditor is false and layoutMode becomes 4.
            layoutMode = if (hasMediaEditor) 2 else 4
        } else {
            //普通图片编辑器，不显示切宫格按钮
            binding.titleBarLayout.setButtonsVisible(View.VISIBLE, View.GONE, View.GONE)
            layoutMode = 1
            secondBtnVisibility = View.GONE
        }
        // When saving is hidden globally, the first and third buttons are forced off, and the
        // second keeps the visibility chosen above: it stays visible only in the media branch.
        if (viewModel.editorModel.hideSaveBtn) {
            /**
             * 全局隐藏保存按钮
             */
            binding.titleBarLayout.setButtonsVisible(View.GONE, secondBtnVisibility, View.GONE)
        }
    }

    /**
     * The listener is added on each call; it forwards every selected index to pageSelected and
     * closes the current sub page when a drag starts.
     */
    fun initEditView(pageSelected: (index: Int) -> Unit) {
        binding.markEditPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This flag belongs to this listener instance only, so the extra report for page 0
            // fires at most once per initEditView call.
            private var pendingInitialSelect = true
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

                // 首次回调到位置 0 且无偏移时，补发一次选中回调
                if (pendingInitialSelect && position == 0 && positionOffset == 0f && positionOffsetPixels == 0) {
                    // Calls this listener's own onPageSelected, so pageSelected(0) runs even when
                    // the pager never reports an initial selection; later scrolls back to 0 do not
                    // repeat it.
                    onPageSelected(0)
                    pendingInitialSelect = false
                }
            }

            override fun onPageSelected(position: Int) {
                pageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Only the start of a drag acts; settling and idle states are ignored, as is a
                // current fragment that does not ask to close on page change.
                val fragment = viewModelInterface.editorManager?.currentFragment
                if (state == ViewPager.SCROLL_STATE_DRAGGING && fragment != null && fragment.needCloseWhenPageChanged()) {
                    //开始拖动时，关闭需要随翻页关闭的页面
                    fragment.finish()
                }
            }
        })
    }

    fun initTitleLayout(titleInterface: TitleInterface) {
        // The preview button starts hidden; setSaveBtnVisible at the end of this method sets the
        // save button from hideSaveBtn.
        binding.titleBarLayout.setPreviewBtnVisible(View.GONE)
        binding.titleBarLayout.setEditTitleListener(object : TitleActionListener {
            override fun onBackTap() {
                titleInterface.onBack()
            }

            override fun onPreviewTap() {
                // A preview tap clears the crop-grid dot flag, reveals the crop-grid button, then
                // runs the same crop-grid flow as that button.
                ApprovalDotUtil.setCropGridDotShown(false)
                binding.titleBarLayout.setCropGridBtnVisible(View.VISIBLE)
                showCropGridDialog("切宫格按钮")
            }

            override fun onSaveTap() {
                titleInterface.onSave("保存")
            }

            override fun onCropGridTap() {
                showCropGridDialog("切宫格按钮")
            }

            // If approval is disabled the user gets a toast and the more menu is not opened at
            // all.
            override fun onMoreClick() {
                if (ApprovalChecker.isApprovalDisabled(
                        viewModel.openModel.approvalPermission,
                        viewModel.openModel.approvalStatus
                    )
                ) {
                    showToast(R.string.editor_approval_disable_tip)
                    return
                }

                // The host decides when the callback runs; when it does, it logs the click
                // (treating a null editorManager as image mark), hides the dot and opens the menu.
                titleInterface.onMore {
                    ImageMarkStatisticUtils.onMoreIconClick(viewModelInterface.editorManager?.isImageMark() ?: true)
                    binding.titleBarLayout.setEditMoreDotShow(false)
                    showMarkEditTitle()
                }
            }

            override fun onCloseTap() {
                titleInterface.onClose()
            }

            // With several pages, statistics and onCropGridClick run only after the user confirms
            // the batch hint dialog; a single page skips the dialog.
            private fun showCropGridDialog(buttonSource: String) {
                val strTemplateId = viewModel.editorModel.materialId.toString()

                if (viewModel.hasMultiplePages()) {
                    CropGridBatchHintDialog(activity).setConfirmClickListener {
                        ImageMarkStatisticUtils.onCropGridBtnClick(buttonSource, strTemplateId)
                        titleInterface.onCropGridClick()
                    }.show()
                } else { //单页 直接进行切宫格
                    ImageMarkStatisticUtils.onCropGridBtnClick(buttonSource, strTemplateId)
                    titleInterface.onCropGridClick()
                }
            }

            private fun showExportFormatSelect(exportImageFirst: Boolean, showJpegFormat: Boolean) {
                // Without an editor manager no format data can be built, so nothing is shown.
                val editorManager = viewModelInterface.editorManager ?: return
                val titleFragment = ExportFormatSelectAndHDExportFragment
                    .createInstance(exportImageFirst, showJpegFormat)
                titleFragment
                    .setMarkExportFormatData(
                        ExportFormatUtil.getMarkExportFormatData(editorManager)
                            .toMutableList()
                    )
                    .setSaveCall { hd, imageFormat ->
                        viewModel.pendingRefresh = hd
                        viewModel.pendingExportFormat = imageFormat

                        // Builds the save label: a null format gives "保存" or "高清保存"; otherwise the
                        // format's string, or an empty string if that is null, is placed before
                        // it.
                        var labName = ""
                        if (imageFormat != null) {
                            labName = imageFormat.getExportFormatStr() ?: ""
                        }
                        labName =
                            labName + if (hd) "高清保存" else "保存"
                        titleInterface.onSave(labName)
                    }
                    .setBackCall { showMarkEditTitle() }
                    .setHostFunctionViewBackgroundCall { background ->
                        findViewById<View>(R.id.fl_image_editor_sub_function)
                            ?.setBackground(background)
                    }
                // Both sub panels route their background to the fl_image_editor_sub_function view
                // through the same callback.
                titleInterface.showFragment(titleFragment)
            }

            // The menu is rebuilt on each open from the current elements, approval state and
            // layoutMode.
            private fun showMarkEditTitle() {
                val editorManager = viewModelInterface.editorManager
                // 包含视频
                val containVideoElement =
                    editorManager != null && PainterInfoUtil.isContainVideoElement(editorManager.getAllElements2())
                // 包含gif
                val containGifElement =
                    editorManager != null && PainterInfoUtil.isContainGifElement(editorManager.getAllElements2())
                //是否需要审批
                val approvalWhenSave = ApprovalChecker.isApprovalRequired(
                    viewModel.openModel.approvalPermission,
                    viewModel.openModel.approvalStatus
                )


                // Items come from the factory; when saving is hidden, items of type 6 and 7,
                // format save and HD save, are filtered out.
                val titleFragment = MarkEditTitleFragment
                    .newInstance()
                    .setMarkEditTitleData(
                        approvalWhenSave,
                        editorManager?.hasMultipleEditors() ?: false,
                        TitleItemFactory.createItems(
                            layoutMode,
                            containVideoElement,
                            containGifElement,
                            viewModel.editorModel.hideSaveBtn,
                            viewModel.openModel.isImageTemplateEditor()
                        )
                            .filter { item ->
                                // 隐藏保存按钮时，去掉指定格式保存和高清保存
                                if (viewModel.editorModel.hideSaveBtn && listOf<Int>(
                                        6,
                                        7
                                    )
                                        .contains(item.type)
                                ) {
                                    return@filter false
                                }
                                return@filter true
                            }
                    )
                    .setOnItemClickListener(object : MarkEditTitleFragment.ItemClickListener {
                        override fun onItemClick(fragment: MarkEditTitleFragment,
                                                 view: View?,
                                                 position: Int) {
                            // The click handler switches on the position argument; after each
                            // branch fragment.finish() closes the menu, except when the HD branch
                            // returns early.
                            when (position) {
                                2 -> titleInterface.onBack()
                                5 -> titleInterface.onPreview()
                                3 -> titleInterface.onSave("保存")

                                //"切宫格按钮"
                                1 -> showCropGridDialog("更多-切宫格按钮")
                                6 -> {
                                    // Set before the format panel opens so the menu does not reset
                                    // the host background as it leaves.
                                    fragment.setBackgroundWhenLeave(false)
                                    ImageMarkStatisticUtils.onMarkEditActionIconClick(
                                        viewModelInterface.editorManager?.isImageMark() ?: true,
                                        "指定格式保存", viewModel.materialId.toString()
                                    )
                                    // JPEG is offered only when the content has neither GIF nor
                                    // video.
                                    showExportFormatSelect(false, !containGifElement && !containVideoElement)
                                }
                                7 -> {
                                    ImageMarkStatisticUtils.onMarkEditActionIconClick(
                                        viewModelInterface.editorManager?.isImageMark() ?: true,
                                        "高清保存", viewModel.materialId.toString()
                                    )
                                    //权益守护
                                    if (!FeatureConfig.isEnabled()) {
                                        // When the feature check fails, the upgrade prompt needs a
                                        // non-null editorManager; either way the return leaves the
                                        // menu open and skips saving.
                                        if (editorManager != null) {
                                            FeatureConfig.showUpgrade(activity, editorManager,
                                                "高清保存")
                                        }
                                        return
                                    }
                                    // Marks the coming save as HD before asking the host to save.
                                    viewModel.pendingRefresh = true

                                    titleInterface.onSave("高清保存")
                                }
                                // Opens the help page; item 8 below opens the share link in the
                                // web container.
                                4 -> ImageMarkDamUtils.showHelpPage(activity)
                                8 -> ShadowManager.getWebContainerBridge().openUrl(shareUrl, false, GDWebContainerBlankStrategyType.Default)
                            }
                            fragment.finish()
                        }
                    })
                    .setHostFunctionViewBackgroundCall { background ->
                        findViewById<View>(R.id.fl_image_editor_sub_function)
                            ?.setBackground(background)
                    }
                titleInterface.showFragment(titleFragment)
            }
        })
        // Runs once at setup; updateToolbarVisibility may change the buttons again later.
        binding.titleBarLayout.setSaveBtnVisible(if (viewModel.editorModel.hideSaveBtn) View.GONE else View.VISIBLE)
    }

    /**
     * Implemented by the host; the title bar and menu call it for navigation, saving with a
     * display label, and showing sub-page fragments.
     */
    interface TitleInterface {
        fun showFragment(fragment: ImageMarkBaseFragment<*, *>)

        fun onCropGridClick()

        fun onBack()

        fun onPreview()

        fun onSaveClick()

        fun onClose()

        /**
         * Receives a callback that opens the more menu; the host controls whether and when it
         * runs.
         */
        fun onMore(callback: () -> Unit)

        fun onSave(labName: String)
    }
}
