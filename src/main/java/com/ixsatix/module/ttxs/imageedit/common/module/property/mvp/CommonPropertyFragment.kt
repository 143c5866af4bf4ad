/*
 * Base for common property panels. It remembers the element being edited on entry and, on finish,
 * flags unsaved changes in the activity's ImageEditorViewModel when the current element has the
 * same class. A back press undoes steps and reselects the element.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.mvp

import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement

import mvp.MvpView

/**
 * 通用属性面板的基类
 */
abstract class CommonPropertyFragment<V : MvpView, P : CommonPropertyFragment.Presenter<V>> : ImageMarkBaseFragment<V, P>() {

    /**
     * 进入面板时的元素（标记是否为同一个元素）
     */
    private var enterElement: BaseElement? = null

    override fun isEnterCancelEditState(): Boolean = false

    override fun canStepsUndo(): Boolean = true

    override fun onBackPressed(): Boolean {
        // Captured before stepsUndo so the same element is selected again afterwards.
        val element = currentEditElement
        stepsUndo()
        currentEditor.selectElement(element)

        return super.onBackPressed()
    }

    override fun onElementDeleted(element: BaseElement) {
        super.onElementDeleted(element)
        finish()
    }

    override fun onEnter() {
        super.onEnter()
        enterElement = currentEditElement
    }

    override fun onFinish(isUpdateSelectStatus: Boolean) {
        super.onFinish(isUpdateSelectStatus)
        val editElement = currentEditElement
        // Compares classes, not identity, so any element of the entry element's type counts; a
        // null entry element never matches.
        if (editElement != null && enterElement?.javaClass == editElement.javaClass) {
            activity?.let { ViewModelProvider(it).get(ImageEditorViewModel::class.java).hasUnsavedChanges = true }
        }
    }

    override fun calculateTopBarHeight(): Int = 0

    override fun calculateBottomBarHeight(): Int {
        return 0
    }

    fun finish(isUpdateSelectStatus: Boolean = true) {
        // Clearing enterElement keeps the check in onFinish from matching, so no unsaved-changes
        // flag is set through it.
        if (!isUpdateSelectStatus) {
            enterElement = null
        }
        finish()
    }

    open class Presenter<V : MvpView> : PhotoEditBasePresenter<V>()

}
