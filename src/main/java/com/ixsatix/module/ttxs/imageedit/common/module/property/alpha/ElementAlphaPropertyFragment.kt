/*
 * Provides a panel that edits the opacity of the element being edited with a seek bar. When a
 * background element is selected, getCurrentEditTopElement() switches to the image element behind
 * it, and every alpha read and write goes through that switch. onEnter() keeps a clone of the
 * element as a snapshot. Slider moves set alpha live, and releasing the slider flushes the editor,
 * refreshes the element and, for a background, the mosaic. needSaveHistory() compares the
 * snapshot's opacity with the live element, and saveAllEditorHistory() flushes the editor directly
 * for background elements.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.alpha

import android.view.View
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView
import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.background.refreshMosaicElement
import mvp.MvpView

class ElementAlphaPropertyFragment : CommonPropertyFragment<MvpView, CommonPropertyFragment.Presenter<MvpView>>(),
    MvpView {

    private var mSeekBarLayout: MarkSeekBarLayout? = null
    private var mSeekBar: MarkSeekBar? = null
    /**
     * Snapshot taken in onEnter(); it stays null if there was no element to clone.
     */
    private var mEnterElement: BaseElement? = null

    override fun getLayoutId(): Int = R.layout.fragment_element_alpha_property
    override fun getPanelViewId(): Int = R.id.ll_photo_edit_element_alpha_root

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        initBottomBar(rootView)
        initAlphaSeekBar(rootView)
    }

    override fun setupData() {
        super.setupData()
        setProgressValue()
    }

    /**
     * 当前编辑的元素是否是背景元素
     */
    protected fun currentEditElementIsBackground(): Boolean {
        // This checks the editor's raw current element, not the image element that
        // getCurrentEditTopElement() switches to.
        return getCurrentEditor().getCurrentElement() is BackgroundElementModel
    }

    override fun isAtMostOneUndoRecord(): Boolean = true
    override fun needSaveHistory(): Boolean {
        // This is false when there is no snapshot or no element, and true only when opacity
        // changed since onEnter().
        if (mEnterElement == null) return false
        val currentEditTopElement = getCurrentEditTopElement() ?: return false
        return mEnterElement?.opacity != currentEditTopElement.opacity
    }

    override fun saveAllEditorHistory() {
        //判断当前的元素是否是背景
        //如果是背景的话，则通过子编辑器保存历史记录
        if (currentEditElementIsBackground()) {
            getCurrentEditor().flush()
        } else {
            super.saveAllEditorHistory()
        }
    }

    override fun getCurrentEditTopElement(): BaseElement? {
        //需要对背景元素进行特殊处理
        //通过背景元素获取关联的图片元素
        val element = getCurrentEditor().getCurrentElement()
        // Background elements hand back their imageElement, so alpha edits land on that image
        // rather than on the background model.
        return if (element is BackgroundElementModel) element.imageElement else super.getCurrentEditTopElement()
    }

    override fun onEnter() {
        super.onEnter()
        getCurrentEditTopElement()?.let {
            // A clone is kept so that live alpha changes to the element do not alter the snapshot
            // used by needSaveHistory().
            mEnterElement = it.clone()
        }
    }

    override fun calculateBottomBarHeight(): Int {
        val resource = IxsatixApplication.getContext().resources
        // The panel height is the alpha panel dimension plus the bottom bar dimension.
        return resource.getDimensionPixelSize(R.dimen.mark_element_alpha_panel_height) +
                resource.getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_without_icon_height)
    }

    private fun initAlphaSeekBar(view: View) {
        val seekBarLayout: MarkSeekBarLayout = view.findViewById<View>(R.id.sbl_mark_alpha) as MarkSeekBarLayout
        mSeekBarLayout = seekBarLayout
        mSeekBar = seekBarLayout.seekBar
        seekBarLayout.seekBar.setOnSeekBarChangeListener(object : MarkSeekBar.OnSeekListener {

            override fun onProgressChanged(seekBar: MarkSeekBar, progress: Int, fromUser: Boolean) {
                // This runs for every progress change whether it comes from the user or not, so
                // setting the progress in setProgressValue() also updates the label and reassigns
                // the alpha.
                updateAlphaPreview(progress)
            }

            override fun onStop(seekBar: MarkSeekBar) {
                // 添加新的撤销栈
                getCurrentEditor().flush()
                // 刷新元素
                getCurrentEditTopElement()?.takeIf { mActivityCallback != null }?.run {
                    editorManager?.currentEditor?.refreshElement(this)
                }
                //背景元素需要手动刷新马赛克
                if (currentEditElementIsBackground()) {
                    getCurrentEditor().refreshMosaicElement()
                }
            }

            /**
             * 更新透明度节点
             */
            private fun updateAlphaPreview(progress: Int) {
                // AlphaProgressConverter maps the same progress to the label number and to the
                // element's alpha.
                seekBarLayout.tvProgress.text = AlphaProgressConverter.progressToDisplayValue(progress).toString()
                getCurrentEditTopElement()?.let {
                    it.alpha = AlphaProgressConverter.progressToAlpha(progress)
                }
            }
        })
    }

    private fun initBottomBar(view: View) {
        (view.findViewById<View>(R.id.v_photo_edit_alpha_bottom) as ImageMarkFunctionBarView).run {
            // Cancel goes through onBackPressed() and confirm calls finish(), so whether the
            // change is kept depends on those paths.
            setOnCancelListener {
                onBackPressed()
            }
            setOnConfirmListener {
                finish()
            }
        }
    }

    private fun setProgressValue() {
        getCurrentEditTopElement()?.let {
            // setupViews() runs before setupData(), so mSeekBar is set by then; if it were not,
            // the null-safe call would leave the slider unchanged.
            mSeekBar?.progress = AlphaProgressConverter.alphaToProgress(it.alpha)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ElementAlphaPropertyFragment {
            return ElementAlphaPropertyFragment()
        }
    }
}
