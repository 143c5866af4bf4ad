/*
 * Base for panel delegates: it binds a VB view binding to the delegate's root view and reaches the
 * hosting image-mark fragment, its current editor and its editor manager. Each accessor goes
 * through getImageMarkFragment, which casts the delegate's fragment and gives null when the
 * fragment is absent or of another type, so callers must handle null.
 */
package com.ixsatix.module.ttxs.imageedit.common.base.delegate

import android.view.View
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

abstract class PhotoPanelUIVBDelegate<VB : ViewBinding, VM : PhotoEditorBasicViewModel<*>> constructor(fragment: ImageMarkBaseFragment<*, *>?, viewModel: VM) : PhotoUIViewBindingDelegate<VB, VM>(fragment, viewModel) {

    override fun createViewBinding(delegateView: View): VB {
        // A null result from the helper throws NullPointerException here instead of being
        // returned.
        return ViewBindingHelper.bind(
            javaClass, delegateView
        )!!
    }

    fun getFragmentEditor(): PainterEditor? {
        return getImageMarkFragment()?.getCurrentEditor()
    }

    fun getFragmentEditorManager(): EditorManager? {
        return getImageMarkFragment()?.editorManager
    }

    fun getImageMarkFragment(): ImageMarkBaseFragment<*, *>? {
        return getTheFragment() as? ImageMarkBaseFragment<*, *>
    }

}
