/*
 * Runs the background-image property panel. It reads its launch options from the fragment
 * arguments and fills a bottom tab bar with background tabs. Each tab click goes through
 * clickImageFunction to an editor-manager action, cropping, styling, matting, pipet or tiling.
 * That same routing also runs once with the launch type after the enter animation completes. While
 * matting runs, a matting-event subscriber relabels and disables the matting tab, then restores
 * it. When auto matting was requested, closing, a successful finish or a canvas tap opens the
 * template panel 200 ms later.
 */
package com.ixsatix.module.ttxs.imageedit.background.property

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.background.BackgroundFillHelper
import com.ixsatix.module.ttxs.imageedit.background.BackgroundImageVMDelegate
import com.ixsatix.module.ttxs.imageedit.background.BackgroundTileHelper
import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.background.clearBackgroundImage
import event.MattingEvent
import matting.MattingConfig
import com.ixsatix.painter.core.utils.ElementMetaUtils
import mvp.MvpView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ixsatix.painter.editor.view.pipet.PipetLauncher

/**
 * 底图属性面板
 */
class BackgroundPropertyFragment : PropertyBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>>(),
    BackgroundImageVMDelegate.EditorHost {
    /**
     * The fragment is passed for both constructor parameters. It is created on first access, which
     * happens in initDelegate.
     */
    private val mBackgroundImageDelegate by lazy {
        BackgroundImageVMDelegate(
            this@BackgroundPropertyFragment,
            this@BackgroundPropertyFragment
        )
    }

    // 是否自动抠图
    private val isAutoMatting: Boolean by lazy {
        // Missing arguments or a missing key both yield false.
        arguments?.getBoolean(EXTRA_AUTO_MATTING, false) ?: false

    }
    /**
     * Only passed on to the analytic delegate.
     */
    private val mIsClickBottom by lazy {
        arguments?.getBoolean(EXTRA_CLICK_BOTTOM, false) ?: false
    }

    /**
     * Stays -1 when absent, and clickImageFunction ignores -1, so no function fires on entry.
     */
    private val mImageType: Int by lazy { // 进入面板后直接触发的功能类型
        arguments?.getInt(EXTRA_FROM_IMAGE_TYPE, -1) ?: -1
    }

    /**
     * Null until setupViews calls initPropertyBar. The matting handler returns early while it is
     * null, and the tile calls do nothing.
     */
    private var propertyLayout: PhonePropertyLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_edit_background_property
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_background_property_panel
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(mBackgroundImageDelegate)
    }

    /**
     * The context always reports a mark. It reads the selected element from the editor manager on
     * every call, so it follows the live selection rather than the one at creation.
     */
    protected override fun createPropertyAnalyticDelegate(): BasePropertyAnalyticVMDelegate {
        return BackgroundPropertyAnalyticVMDelegate(
            this, mIsClickBottom, object : BasePropertyAnalyticVMDelegate.PropertyContext {
                override fun isMark(): Boolean {
                    return true
                }

                override fun getElement(): BaseElement? {
                    return editorManager?.selectedElement
                }
            })
    }

    /**
     * Read-only access to the auto-matting argument flag.
     */
    val autoMatting: Boolean
        get() = isAutoMatting

    override fun getCurrentEditor(): PainterEditor {
        return super.getCurrentEditor()
    }

    override fun getCurrentActivity(): FragmentActivity? {
        return mActivity
    }


    /**
     * Returns null when the base delegate is null or of another type.
     */
    override fun getPropertyAnalyticDelegate(): BackgroundPropertyAnalyticVMDelegate? {
        val delegate = super.getPropertyAnalyticDelegate()
        return if (delegate is BackgroundPropertyAnalyticVMDelegate) {
            delegate
        } else null
    }

    /**
     * 初始化底部属性栏
     */
    private fun initPropertyBar(view: View) {
        propertyLayout =
            view.findViewById(R.id.rl_image_mark_property_bottom_bar)
        val editor = currentEditor
        val emm = editorManager
        // The selected element is passed only if it is a BackgroundElementModel; otherwise null
        // goes to the factory.
        val tabItems =
            MarkTabLayoutItemFactory.createBackgroundEditTabItems(editor, emm?.selectedElement as? BackgroundElementModel)
        propertyLayout?.setItemData(tabItems)
        // The current edit state is cancelled before the panel finishes. The template panel
        // follows only in auto-matting mode.
        propertyLayout?.setOnCloseClickListener {
            cancelCurrentEditState()
            finish()
            handleShowTemplateFragment()
        }
        propertyLayout?.setOnItemClickListener { itemView, position, id ->
            val element = editorManager?.selectedElement
            // With no selection, or a mark id of 0, isMark is false.
            val isMark = element != null && ElementMetaUtils.getMarkId(element.getMetaInfo()) != 0L
            getPropertyAnalyticDelegate()?.reportPropertyTabClick(position, isMark)
            // The listener's position is used directly as the function code, so position 5 starts
            // matting and 110 clears the image.
            clickImageFunction(position)
        }
    }

    /**
     * Codes not listed below fall through and do nothing.
     */
    private fun clickImageFunction(position: Int) {
        if (-1 == position) return
        when (position) {
            // 27 opens the style panel with hasLeft true, and 26 with false.
            26, 27 -> {
                onStyleClick(position == 27)
            }

            117 -> {
                editorManager?.clearCurrentEdit()
            }

            110 -> { // 清除底图前先克隆一份，用于替换当前元素
                // The clone is taken before clearing, so the replacement keeps the pre-clear
                // state. With no background element nothing is replaced, but the panel still
                // finishes.
                val bgElement = currentEditor.getBackgroundElement()?.clone()
                currentEditor.clearBackgroundImage()

                if (bgElement != null) {
                    editorManager?.replaceCurrentElement(bgElement)
                }
                finish()
            }

            111 -> { // 镜像翻转
                doMirrorCurrentEditElement()
            }

            113 -> {
                finish()
            }

            112 -> {
                // The pipet is launched on the current editor, then the panel closes.
                PipetLauncher.launch(currentEditor)
                finish()
            }

            23 -> {
                // Tapping the 23 tab turns tiling off and swaps in a 24 tab. Tapping 24 turns it
                // on and swaps 23 back.
                checkImageTile(false)
            }

            24 -> {
                checkImageTile(true)
            }

            1 -> {
                editorManager?.openBackground(false, 3)
            }

            4 -> {
                // Cropping needs both the background element and its image element; if either is
                // missing, the method returns silently.
                val ch = currentEditor.getBackgroundElement() ?: return
                val dm = ch.imageElement ?: return
                editorManager?.showCropPanel(dm, true)
            }

            5 -> {
                mBackgroundImageDelegate.startMattingForBackgroundElement(false)
            }

            6 -> {
                mBackgroundImageDelegate.editImageUrl()
            }

            25 -> {
                editorManager?.openMosaic()
            }

            20 -> {
                editorManager?.editElement(currentEditor.getBackgroundElement())
            }
        }
    }

    /**
     * 自动抠图时，延迟展示模板面板
     */
    private fun handleShowTemplateFragment() {
        // Without auto matting, nothing is opened.
        if (!isAutoMatting) return
        postDelay({ editorManager?.openTemplate() }, 200)
    }

    private fun onStyleClick(hasLeft: Boolean) {
        // Returns unless the selection is a BackgroundElementModel with an image element.
        val selectedStyle =
            editorManager?.selectedElement as? BackgroundElementModel ?: return
        val imageElementModel = selectedStyle.imageElement ?: return
        editorManager?.run { showStylePanel(imageElementModel, isImageMark(), hasLeft) }
    }

    override fun onFinish(success: Boolean) {
        // The tile mode is saved on every finish, successful or not. The template panel opens only
        // on success.
        super.onFinish(success)
        saveBackgroundImageTile()
        if (success) handleShowTemplateFragment()
    }

    override fun onClickPainter(
        gestureType: Int,
        actionX: Float,
        actionY: Float,
        rawX: Float,
        rawY: Float
    ) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY)
        // In auto-matting mode, any canvas tap also schedules the template panel.
        handleShowTemplateFragment()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        initPropertyBar(rootView)
    }

    override fun onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete()
        // Replays the launch type as if its tab had been clicked. For example, 5 starts matting as
        // soon as the panel is shown.
        clickImageFunction(mImageType)
    }


    /**
     * 根据抠图状态更新抠图标签
     * @param event 抠图消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MattingEvent) {
        // Matting start: the type-5 tab is relabelled, disabled and unhighlighted.
        if (event.isStarted()) {
            // 抠图开始时更新抠图标签
            val layout = propertyLayout ?: return

            val index = layout.getItemData().indexOfFirst { it.type == 5 }
            if (index >= 0) {
                val item = layout.getItemData()[index] as PropertyTabView.PropertyTabViewItem
                // Throws ClassCastException if the tab item is not a MarkTabItem.
                val itemMatteAssociation = item as MarkTabItem
                itemMatteAssociation.apply {
                    text = R.string.mark_edit_matting
                    isEnabled = false
                    isHighlighted = false

                    layout.replaceItemAt(index, item)
                }
            }
            // Runs even when no type-5 tab was found.
            layout.setItemSelected(6)
        } else if (event.isFinished()) {
            // 抠图结束时恢复抠图标签
            val layout = propertyLayout ?: return

            val index = layout.getItemData().indexOfFirst { it.type == 5 }
            if (index >= 0) {
                val item = layout.getItemData()[index] as PropertyTabView.PropertyTabViewItem
                val itemMatteAssociation = item as MarkTabItem
                itemMatteAssociation.apply {
                    text = R.string.mark_matting
                    // The enabled and highlighted states come back from MattingConfig, not from
                    // the values held before matting.
                    isEnabled = MattingConfig.isAutoShow()
                    isHighlighted = MattingConfig.isAutoSelect()

                    layout.replaceItemAt(index, item)
                }
            }
        }
    }

    /**
     * Passing true means tiling is on. The bar then holds a 23 tab, whose click turns tiling off
     * again.
     */
    private fun checkImageTile(checked: Boolean) {
        if (checked) {
            propertyLayout?.replaceItemByType(
                24,
                MarkTabLayoutItemFactory.createTabItem(23)
            )
        } else {
            propertyLayout?.replaceItemByType(
                23,
                MarkTabLayoutItemFactory.createTabItem(24)
            )
        }
        BackgroundTileHelper.setTiled(currentEditor, checked)
    }

    private fun saveBackgroundImageTile() {
        // Mode 2 is the default. It becomes 1 only when getButtonAt(23) returns a button.
        var tileMode = 2
        if (propertyLayout?.getButtonAt(23) != null) {
            tileMode = 1
        }
        BackgroundFillHelper.setTileMode(currentEditor, tileMode)
    }

    companion object {

        private const val EXTRA_CLICK_BOTTOM = "extra_click_bottom"

        private const val EXTRA_FROM_IMAGE_TYPE = "extra_from_image_type"

        // 自动触发抠图
        private const val EXTRA_AUTO_MATTING = "extra_auto_matting"

        /**
         * The three options are read back lazily. fromImageType is replayed as a click after the
         * enter animation.
         */
        fun newInstance(
            isClickBottom: Boolean,
            fromImageType: Int,
            autoMatting: Boolean
        ): BackgroundPropertyFragment {
            val fragment = BackgroundPropertyFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_CLICK_BOTTOM, isClickBottom)
                putInt(EXTRA_FROM_IMAGE_TYPE, fromImageType)
                putBoolean(EXTRA_AUTO_MATTING, autoMatting)
            }
            return fragment
        }

    }
}
