/*
 * Drives the image property panel's tab bar. initView installs close and item-click listeners on
 * the fragment's propertyView. Each item click first writes its position to the view model's
 * selectedPosition, which the analytic delegate observes, and then dispatches either to an
 * editor-manager panel or to an element action on the fragment. The class also keeps the tab items
 * in step with element state: it swaps the volume tabs 7 and 8, relabels the matting tab (type 5)
 * when matting events arrive, and rebuilds the whole list after a group split.
 */
package com.ixsatix.module.ttxs.imageedit.picture.property.delegate

import android.view.View

import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.module.ttxs.imageedit.picture.property.ImagePropertyFragment
import com.ixsatix.module.ttxs.imageedit.picture.property.vm.ImagePropertyViewModel
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

import matting.MattingConfig

import event.MattingEvent

/**
 * 图片属性 页面
 */
class ImagePropertyTabBarUIDelegate(
   private val imageFragment: ImagePropertyFragment, private val imageViewModel: ImagePropertyViewModel
) : UIDelegate<ImagePropertyViewModel>(imageFragment, imageViewModel) {

    /**
     * Null when the fragment's current element is not an image box, which turns the volume and
     * group-split paths into no-ops.
     */
    private val currentImageBoxElement get() = imageFragment.currentEditElement as? ImageBoxElementModel

    /**
     * 设置事件
     */
    private fun setPropertyListeners() {
        // Without a property view no listeners are set, and only a PhonePropertyLayout receives a
        // close handler.
        val propertyView = imageFragment.propertyView ?: return
        if (propertyView is PhonePropertyLayout) {
            propertyView.setOnCloseClickListener { v -> onCloseClick(v) }
        }
        propertyView.setOnItemClickListener { v, position, type ->
            onItemClick(
                v,
                position,
                type
            )
        }
    }

    /**
     * 点击取消进入"退出"
     */
    private fun onCloseClick(v: View?) {
        // The current editor is finished before the fragment; if there is no editor manager, only
        // the fragment finishes.
        imageViewModel.editorManager3?.currentEditor?.finish()
        imageFragment.finish()
    }

    /**
     * 属性点击事件
     */
    private fun onItemClick(v: View?, position: Int, type: Int) {
        // The position is set before dispatch, so observers see every click, including positions
        // with no handler below.
        imageViewModel.selectedPosition.value = position
        when (position) {
            1 -> onReplaceClick()
            2 -> onColorClick()
            4 -> onCropClick()
            5 -> onMattingClick()
            6 -> onErasureClick()
            20 -> onFilterClick()
            26 -> onStyleClick(false)
            27 -> onStyleClick(true)
            // Type 7 mutes and type 8 unmutes; toggleVolumeOff then swaps the tab for its
            // opposite.
            7 -> toggleVolumeOff(true)
            8 -> toggleVolumeOff(false)
            110 -> imageFragment.onElementDeleteClick()
            111 -> imageFragment.doMirrorCurrentEditElement()
            112 -> imageFragment.onElementCopyClick()
            113 -> imageFragment.onElementAlphaClick()
            117 -> imageFragment.onElementNudgeClick()
            116 -> imageFragment.onElementLayerClick()
            // The tabs are rebuilt only when the split reports true and the current element is
            // still an image box.
            115 -> if (imageFragment.onElementGroupSplitClick()) currentImageBoxElement?.let {
                updateMarkTabs(
                    it
                )
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * For example, tapping 7 sets isVolumeOff to true and replaces the tab of type 7 with a new
     * type-8 item, so the next tap lands on 8, unmutes, and puts 7 back. Nothing changes if the
     * current element is not an image box.
     */
    private fun toggleVolumeOff(volumeOff: Boolean) {
        val element = currentImageBoxElement ?: return
        element.isVolumeOff = volumeOff
        imageFragment.propertyView?.let { v ->
            if (volumeOff) {
                v.replaceItemByType(
                    7,
                    MarkTabLayoutItemFactory.createTabItem(8)
                )
            } else {
                v.replaceItemByType(
                    8,
                    MarkTabLayoutItemFactory.createTabItem(7)
                )
            }
        }
    }

    /**
     * 处理替换事件
     */
    private fun onReplaceClick() {
        imageViewModel.editorManager3?.openPicture(false)
    }

    /**
     * 处理调色事件
     */
    private fun onColorClick() {
        // The picture picker opens only while the view model is not ready; once it is ready, this
        // click does nothing here.
        if (!imageViewModel.isReady()) {
            imageViewModel.editorManager3?.openPicture(false)
        }
    }

    /**
     * 处理裁剪事件
     */
    private fun onCropClick() {
        imageViewModel.editorManager3?.let { editorManager ->
            (editorManager.selectedElement as? ImageBoxElementModel)?.let {
                editorManager.showCropPanel(it, false)
            }
        }
    }

    /**
     * 处理抠图事件
     */
    private fun onMattingClick() {
        // Matting mode is switched on before the element check, so it stays on even when the
        // selected element is not an image box.
        imageViewModel.editorManager3?.let { editorManager ->
            editorManager.setMattingMode(true)
            (editorManager.selectedElement as? ImageBoxElementModel)?.let {
                editorManager.showMattingPanel(it, imageViewModel.isReady())
            }
        }
    }

    /**
     * 处理消除笔事件
     */
    private fun onErasureClick() {
        val element = imageViewModel.editorManager3?.selectedElement
        if (element is ImageBoxElementModel) {
            imageViewModel.editorManager3?.showEraserPanel(imageFragment.activity, element)
        }
    }

    /**
     * 处理滤镜事件
     */
    private fun onFilterClick() {
        imageViewModel.editorManager3?.let { editorManager ->
            (editorManager.selectedElement as? ImageBoxElementModel)?.let {
                editorManager.showFilterPanel(it)
            }
        }
    }

    /**
     * 处理样式事件
     */
    private fun onStyleClick(isEffect: Boolean) {
        val element = imageViewModel.editorManager3?.selectedElement
        if (element is ImageBoxElementModel) {
            // Positions 26 and 27 share this panel, and isEffect selects between them.
            imageViewModel.editorManager3?.showStylePanel(
                element,
                imageViewModel.isReady(),
                isEffect
            )
        }
    }

    override fun initView() {
        super.initView()
        // The listeners are attached after the base initView, so propertyView is read only once
        // base view setup has run.
        setPropertyListeners()
    }

    /**
     * 抠图事件
     */
    fun onMattingEvent(event: MattingEvent) {
        val propertyView = imageFragment.propertyView ?: return
        // For an applied result, the type-5 tab is relabelled as edit matting with its badge and
        // tip hidden, and item 6 is refreshed. For a cleared result, the plain label is restored
        // and the badge and tip visibility come from MattingConfig. Any other event changes
        // nothing.
        if (event.isApplied()) {
            val index = propertyView.getItemData().indexOfFirst { it.type == 5 }
            if (index >= 0) {
                val tab = propertyView.getItemData()[index] as MarkTabItem
                tab.text = R.string.mark_edit_matting
                tab.setShowBadge(false)
                tab.setShowTip(false)
                propertyView.replaceItemAt(index, tab)
            }
            // Item 6 is refreshed even when no type-5 tab was found.
            propertyView.refreshItem(6)
        } else if (event.isCleared()) {
            val index = propertyView.getItemData().indexOfFirst { it.type == 5 }
            if (index >= 0) {
                val tab = propertyView.getItemData()[index] as MarkTabItem
                tab.text = R.string.mark_matting
                tab.setShowBadge(MattingConfig.isBadgeVisible())
                tab.setShowTip(MattingConfig.isTipVisible())
                propertyView.replaceItemAt(index, tab)
            }
        }
    }

    fun updateMarkTabs(element: ImageBoxElementModel) {
        // The whole item list is replaced with one built for this element, and this needs an
        // activity; without one, or without a property view, nothing happens.
        theActivity?.let { activity ->
            imageFragment.propertyView?.let {
                it.setItemData(
                    MarkTabLayoutItemFactory.createImagePropertyItems(activity, element))
            }
        }
    }

}
