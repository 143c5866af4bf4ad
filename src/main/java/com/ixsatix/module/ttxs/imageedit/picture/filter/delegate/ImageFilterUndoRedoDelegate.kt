/*
 * Wires the filter menu's undo and redo buttons to the current editor. Each click runs one history
 * step, reselects the element, updates both buttons' enabled state, and pushes Unit through the
 * view model's reload signal so its observers reload.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import com.ixsatix.painter.editor.core.editor.PainterEditor

class ImageFilterUndoRedoDelegate(private val fragment: ImageFilterMenuFragment, viewModel: ImageFilterViewModel) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {
    private val editor: PainterEditor by lazy { fragment.getCurrentEditor() }

    override fun onCreate() {
        super.onCreate()
        bindClicks()
    }

    private fun bindClicks() {
        getBinding().ivImageFilterToolbarUndo.setOnClickListener { applyUndoRedo(undo = true) }
        getBinding().ivImageFilterToolbarRedo.setOnClickListener { applyUndoRedo(undo = false) }
    }

    private fun applyUndoRedo(undo: Boolean) {
        // The selection is read before the history step, then looked up again with findElement in
        // the painter info afterwards.
        val element = editor.getSelectedElement()
        if (undo) editor.undo() else editor.redo()
        editor.selectElement(editor.getPainterInfo().findElement(element))
        refreshButtons()
        getViewModel().getReloadSignalLiveData().setValue(Unit)
    }

    /**
     * Reads canUndo and canRedo fresh on every call; no state is cached here.
     */
    fun refreshButtons() {
        getBinding().ivImageFilterToolbarUndo.isEnabled = editor.canUndo()
        getBinding().ivImageFilterToolbarRedo.isEnabled = editor.canRedo()
    }
}
