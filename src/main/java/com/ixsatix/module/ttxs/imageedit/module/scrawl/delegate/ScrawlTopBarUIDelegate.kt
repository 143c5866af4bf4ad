/*
 * Runs the scrawl menu's top bar: the floating toolbar's undo, redo, delete and copy buttons, the
 * help icon and the tip helper. initView builds the tip helper and wires the toolbar listener,
 * while initData subscribes to view-model events that show or hide the toolbar and re-read
 * undo/redo after a shape is deleted. Each toolbar action works on the editor from
 * viewModel.getGDEditor(), then posts view-model events so other panels resync. Undo and redo
 * remember the selected path element in pendingElement, and refreshAfterEdit reselects it after
 * the edit.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.view.View
import androidx.fragment.app.Fragment
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ScrawlTipHelper
import com.ixsatix.module.ttxs.imageedit.common.router.PhotoEditorFlutterRouter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import elementcopy.PipetLauncher
import scrawlhelper.ScrawlEditorHelper

class ScrawlTopBarUIDelegate(
    fragment: Fragment?,
    viewModel: ScrawlPanelViewModel,
    private val presenter: ScrawlMenuPanelPresenter?
) : PhotoUIViewBindingDelegate<FragmentScrawlNewMenuBinding, ScrawlPanelViewModel>(
    fragment,
    viewModel
) {

    /**
     * Created in initView from binding.menuTopBar, so showScrawlHelp and hideScrawlHelp do nothing
     * before that; released in onDestroy.
     */
    private var scrawlHelper: ScrawlTipHelper? = null
    /**
     * Only overwritten when a path element is selected at undo or redo time, so otherwise it keeps
     * the earlier element and refreshAfterEdit reselects that one.
     */
    private var pendingElement: BaseElement? = null

    fun getPresenter() = presenter

    override fun initData() {
        super.initData()
        // The lifecycle owner is getImageMarkFragment(), which is null when the host fragment is
        // not an ImageMarkBaseFragment.
        viewModel.toolbarVisibleEvent.observeEvent(getImageMarkFragment()) {
            setToolbarVisible(true)
        }
        viewModel.toolbarGoneEvent.observeEvent(getImageMarkFragment()) {
            setToolbarVisible(false)
        }
        // Deleting a shape changes the editor history, so undo and redo availability is re-read
        // from the editor.
        viewModel.shapeDeleteEvent.observeEvent(getImageMarkFragment()) {
            updateUndoRedoState()
        }
    }

    override fun initView() {
        super.initView()
        scrawlHelper = ScrawlTipHelper(binding.menuTopBar)
        binding.imageHelp.setOnClickListener {
            PhotoEditorFlutterRouter.openImageEditorHelpPage(getTheActivity(), "scrawl")
        }
        // Called last, once the binding is ready, since it resets undo/redo buttons and installs
        // the toolbar listener.
        setupToolbar()
    }

    /**
     * Null both when there is no fragment and when the fragment is of another type.
     */
    fun getImageMarkFragment(): ImageMarkBaseFragment<*, *>? {
        val fragment = getTheFragment()
        return if (fragment is ImageMarkBaseFragment<*, *>) fragment else null
    }

    fun hideImageHelp() {
        findViewById<View>(R.id.iv_image_help).visibility = View.GONE
    }

    /**
     * 显示或隐藏工具条的复制按钮（阴影模式下始终隐藏）
     */
    fun updateToolbarState(isShapeSelected: Boolean) {
        if (isShapeSelected && !viewModel.isShadowEnabled) {
            binding.scrawlToolbar.showCopy()
        } else {
            binding.scrawlToolbar.hideCopy()
        }
    }

    /**
     * 设置删除按钮是否可用
     */
    fun setDeleteEnabled(enabled: Boolean) {
        // The host type overrides the flag: setDeleteEnabled(true) in any ImageMarkBaseFragment
        // that is not a ScrawlMenuFragment still disables delete.
        binding.scrawlToolbar.setDeleteEnabled(enabled && getImageMarkFragment() is ScrawlMenuFragment)
    }

    /**
     * 设置重做按钮是否可用
     */
    fun setRedoEnabled(enabled: Boolean) {
        binding.scrawlToolbar.setRedoEnabled(enabled)
    }

    /**
     * 设置工具栏可见性
     */
    fun setToolbarVisible(visible: Boolean) {
        // Shadow mode wins: setToolbarVisible(true) with isShadowEnabled true still gives GONE.
        binding.scrawlToolbar.visibility = if (visible && !viewModel.isShadowEnabled) View.VISIBLE else View.GONE
    }

    /**
     * 设置撤销按钮是否可用
     */
    fun setUndoEnabled(enabled: Boolean) {
        binding.scrawlToolbar.setUndoEnabled(enabled)
    }

    /**
     * 显示涂鸦帮助提示
     */
    fun showScrawlHelp() {
        scrawlHelper?.show()
    }

    /**
     * 隐藏涂鸦帮助提示
     */
    fun hideScrawlHelp() {
        scrawlHelper?.hide()
    }

    /**
     * 刷新撤销/重做状态，重新选中记录的元素并发送相关事件
     */
    fun refreshAfterEdit() {
        // Without an editor nothing is refreshed and no event is posted.
        val editor = viewModel.getGDEditor() ?: return
        updateUndoRedoState()
        viewModel.backgroundProgressEvent.postEvent()
        viewModel.shapeCopyEvent.postEvent()
        // Reselects the element remembered before undo or redo; layerEvent and strokeEvent are
        // posted after this reselection.
        pendingElement?.let {
            editor.selectElement(it)
        }
        viewModel.layerEvent.postEvent()
        viewModel.strokeEvent.postEvent()
    }

    /**
     * 根据编辑器状态更新撤销/重做按钮是否可用
     */
    private fun updateUndoRedoState() {
        val editor = viewModel.getGDEditor() ?: return
        setUndoEnabled(editor.canUndo())
        setRedoEnabled(editor.canRedo())
    }

    private fun setupToolbar() {
        resetUndoRedo()
        viewModel.strokeEvent.postEvent()
        // Delete starts disabled until setDeleteEnabled is called.
        binding.scrawlToolbar.setDeleteEnabled(false)
        binding.scrawlToolbar.setOnToolbarClickListener(object :
            MarkFloatToolbar.ToolbarClickAdapter() {
            override fun onDelete() {
                viewModel.getGDEditor()?.let { editor ->
                    val element = editor.getSelectedElement() ?: return
                    editor.removeElement(element)
                    // Reports the editor's selection after removal, or null when it is not a
                    // PathElementModel.
                    viewModel.elementChangeEvent.setValue(editor.getSelectedElement() as? PathElementModel)
                    viewModel.opacityEvent.postEvent()
                    viewModel.fillEvent.postEvent()
                    // Only path elements outside shadow mode go to finishDraw.
                    if (!viewModel.isShadowEnabled && element is PathElementModel) {
                        presenter?.finishDraw(
                            element,
                            editor,
                            viewModel.menuConfig,
                            true
                        )
                    }
                    ScrawlEditorHelper.onElementDeleted(editor)
                    viewModel.shapeChangeEvent.postValue(viewModel.menuConfig.shape)
                    // In shadow mode a delete also finishes the host fragment.
                    if (viewModel.isShadowEnabled) {
                        getImageMarkFragment()?.finish()
                    }
                }
                viewModel.tabAnalyticTabDelEvent.postEvent()
            }

            override fun onUndo() {
                viewModel.getGDEditor()?.let { editor ->
                    val element = editor.getSelectedElement() as? PathElementModel
                    element?.let { pendingElement = it }
                    editor.undo()
                    refreshAfterEdit()
                }
            }

            override fun onRedo() {
                viewModel.getGDEditor()?.let { editor ->
                    val element = editor.getSelectedElement() as? PathElementModel
                    element?.let { pendingElement = it }
                    editor.redo()
                    refreshAfterEdit()
                }
            }

            override fun onCopy() {
                viewModel.getGDEditor()?.let { PipetLauncher.copyElement(it) }
                // Shadow and copy analytics events are posted even when there is no editor to copy
                // from.
                viewModel.shadowEvent.postEvent()
                viewModel.tabAnalyticTabCopyEvent.postEvent()
            }
        })
    }

    /**
     * Both buttons start disabled until the editor state is read.
     */
    private fun resetUndoRedo() {
        setUndoEnabled(false)
        setRedoEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tip helper is released after the base class cleanup.
        scrawlHelper?.release()
    }
}
