/*
 * Links a view model to its editor host and editor manager, and derives from them the current
 * painter editor, its layout container and its image edit view. The host is held through a
 * WeakReference, so after it is collected, editor and every accessor chained from it give null. A
 * manager set through setEditorManager wins over the host's. isReady falls back to the stored flag
 * when no manager is reachable.
 */
package com.ixsatix.module.ttxs.imageedit.common.base.vm

import androidx.lifecycle.ViewModel
import com.ixsatix.painter.core.view.LayoutContainerView
import com.ixsatix.painter.editor.core.editor.GDImageEditView
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import java.lang.ref.WeakReference

open class PhotoEditorBasicViewModel<T : PhotoEditorBasicViewModel.EditorHost> : ViewModel() {

    /**
     * Editor操作接口，使用弱引用
     */
    private var editorRef: WeakReference<T>? = null

    private var editorManager: EditorManager? = null

    private var ready = true
    private var mode: Int = 1


    /**
     * 优先返回已设置的 [EditorManager]，否则从 Editor 中获取
     */
    val editorManager3: EditorManager?
        get() = editorManager ?: editor?.editorManager

    val editor: T?
        get() = editorRef?.get()

    fun getLayoutContainerView(): LayoutContainerView? {
        val editor = getGDEditor()
        return editor?.getPainterLayout()?.layoutContainerView
    }

    fun getGDEditor(): PainterEditor? {
        return editorManager3?.currentEditor
    }


    fun getImageEditView(): GDImageEditView? {
        // Null when the current layout is not a GDImageEditView.
        return getGDEditor()?.getPainterLayout() as? GDImageEditView
    }

    fun isReady(): Boolean {
        return editorManager3?.isImageMark() ?: ready
    }

    fun setEditor(editor: T?) {
        this.editorRef = WeakReference(editor)
    }

    fun setEditorManager(editorManager: EditorManager?) {
        this.editorManager = editorManager
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    interface EditorHost {
        val editorManager: EditorManager?
    }

}
