/*
 * Shows a small panel with add and remove buttons for repeat layouts in the current editor,
 * inflated from a ViewStub the first time bindTemplate finds the manager has repeat layouts but no
 * repeatLayoutView of its own. Clicks are ignored while the view model is busy. Otherwise they
 * call RepeatLayoutEditor on the manager's current editor, then re-read the user-added count to
 * enable or disable both buttons. setRepeatVisibility lets callers toggle the panel, but only
 * after it has been inflated.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.repeat

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.BasImageEditorUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.EditorUiCallback
import com.ixsatix.module.ttxs.imageedit.module.home.ui.BaseImageEditorUIActivity
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

/**
 * 矩阵重复控制面板代理
 */
class PhotoTemplateRepeatDelegate(private val activity: BaseImageEditorUIActivity<*, *, *, *>, viewModel: EditorUiCallback) : BasImageEditorUIDelegate<EditorUiCallback>(activity, viewModel) {

    /**
     * Null until the stub is inflated in bindTemplate, so every visibility change made through it
     * before then does nothing.
     */
    private var repeatLayout: LinearLayout? = null

    private var addButton: ImageView? = null
    private var removeButton: ImageView? = null

    /**
     * After the layout is launched, the button states are re-read from the manager so they match
     * the new count.
     */
    private fun onAddClick(editHomeDelegate: PhotoTemplateRepeatDelegate, manager: EditorManager, v: View?) {
        if (editHomeDelegate.getViewModel().isBusy) {
            return
        }
        RepeatLayoutEditor.launch(manager.currentEditor)
        editHomeDelegate.refreshButtons(manager)
    }

    private fun onRemoveClick(editHomeDelegate: PhotoTemplateRepeatDelegate, manager: EditorManager, it: View) {
        if (editHomeDelegate.getViewModel().isBusy) {
            return
        }
        RepeatLayoutEditor.launchRemove(manager.currentEditor)
        editHomeDelegate.refreshButtons(manager)

    }

    /**
     * 刷新“加”“减”按钮状态
     *
     * @param manager 底层图片编辑器的管理类
     */
    private fun refreshButtons(manager: EditorManager?) {
        // A null manager leaves both buttons in their current enabled state.
        manager ?: return

        updateAddButton(manager)
        updateRemoveButton(manager)
    }

    /**
     * @param manager 底层图片编辑器的管理类
     */
    private fun updateAddButton(manager: EditorManager) {
        val editorLayoutNum = manager.getRepeatLayoutUserAddedCount()
        // At most ten user-added layouts: with 9 the button stays enabled, and at 10 it is
        // disabled.
        addButton?.isEnabled = editorLayoutNum < 10
    }

    /**
     * 更新删除按钮状态
     *
     * @param manager 底层图片编辑器的管理类
     */
    private fun updateRemoveButton(manager: EditorManager) {
        val editorLayoutNum = manager.getRepeatLayoutUserAddedCount()
        // Removing needs at least one user-added layout, so a count of 0 disables the button.
        removeButton?.isEnabled = editorLayoutNum > 0
    }

    /**
     * 判断是否需要显示矩阵重复操作面板
     * @param manager 底层的编辑器操作类
     */
    private fun shouldShowRepeat(manager: EditorManager): Boolean {
        // Both conditions must hold: the manager reports repeat layouts and has no
        // repeatLayoutView yet.
        if (manager.hasRepeatLayouts2()) {
            return manager.repeatLayoutView == null
        }
        return false
    }

    fun bindTemplate(manager: EditorManager?) {
        if (manager != null && shouldShowRepeat(manager)) {
            // Views are looked up and listeners set only when the stub is found here. Otherwise
            // the references from an earlier inflation are kept unchanged.
            var controller = findViewById<ViewStub>(R.id.vs_photo_template_repeat_operate)
            if (controller != null) {
                val view = controller.inflate()
                repeatLayout = view.findViewById(R.id.ll_photo_template_repeat_operate)
                addButton = view.findViewById(R.id.iv_photo_template_add_repeat_layout)
                removeButton = view.findViewById(R.id.iv_photo_template_remove_repeat_layout)
                // The listeners capture the manager passed to the call that inflated the stub, not
                // the manager of later calls.
                addButton?.setOnClickListener { v: View ->
                    onAddClick(this, manager, v)
                }

                removeButton?.setOnClickListener { view: View ->
                    onRemoveClick(this, manager, view)
                }
            }
            // Runs whether or not inflation happened on this call, then syncs the buttons to the
            // current count.
            repeatLayout?.visibility = View.VISIBLE
            refreshButtons(manager)
        } else {
            // INVISIBLE keeps the panel's space in the layout, unlike GONE.
            repeatLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * 设置矩阵重复编辑面板的显示状态
     */
    fun setRepeatVisibility(visibility: Int) {
        repeatLayout?.visibility = visibility
    }

    companion object
}
