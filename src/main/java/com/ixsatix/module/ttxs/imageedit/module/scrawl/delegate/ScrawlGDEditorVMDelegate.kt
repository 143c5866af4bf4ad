/*
 * Connects the scrawl panel's view-model events to actions on the painter editor from getGDEditor
 * and to the optional menu presenter. The init block registers every handler once, at
 * construction, and each handler that needs the editor does nothing while getGDEditor returns
 * null. The view model's menuConfig is the shared state. Handlers pass it to the presenter or to
 * mask updates, and fill it from the line-frame background's opacity. Several paths re-apply that
 * background through setElementBackgroundImpl, which skips a locked element.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import scrawlhelper.ScrawlEditorHelper

class ScrawlGDEditorVMDelegate(
    fragment: Fragment?, viewModel: ScrawlPanelViewModel, private val presenter: ScrawlMenuPanelPresenter?
) : ViewModelDelegate<ScrawlPanelViewModel>(
    fragment, viewModel
) {

    /**
     * Applies the editor's line-frame background again unless it is locked.
     * Returns whether it was applied.
     */
    private fun setElementBackgroundImpl(editor: PainterEditor): Boolean {
        // This is null when the editor has no line-frame background; then nothing is updated and
        // false is returned.
        val element = ScrawlEditorHelper.getLineFrameBackground(editor)
        if (element != null && !element.isLock) {
            editor.updateElement(element)
            return true
        }
        return false
    }

    init {
        viewModel.shapeCopyEvent.observeEvent(theFragment) {
            onBackgroundToggled()
        }

        viewModel.layerEvent.observeEvent(theFragment) {
            updateOpacityFromElement()
        }

        viewModel.strokeEvent.observeEvent(theFragment) {
            refreshAllPaths()
        }
        viewModel.shadowEvent.observeEvent(theFragment) {
            refreshSelectedPath()
        }
        // The element is cast directly, so it must be a PathElementModel. menuConfig is refreshed
        // from it first, so the presenter receives the element's current values.
        viewModel.elementChangeEvent.observeEvent(theFragment) { selectedElement ->
            selectedElement?.let { element ->
                viewModel.getGDEditor()?.let {
                    viewModel.updateMenuConfigFromElement(it, element)
                    presenter?.ensureEventListener(
                        it, element as PathElementModel, viewModel.menuConfig
                    )
                }
            }
        }
        // Opacity is re-read and opacityEvent is posted only when the background was actually
        // applied, meaning it exists and is unlocked.
        viewModel.fillEvent.observeEvent(theFragment) {
            viewModel.getGDEditor()?.let {
                if (setElementBackgroundImpl(it)) {
                    viewModel.updateOpacityFromEditor()
                    viewModel.opacityEvent.postEvent()
                }
            }
        }
        viewModel.maskEvent.observeEvent(theFragment) {
            viewModel.getGDEditor()?.let { ScrawlEditorHelper.updateMask(it, viewModel.menuConfig) }
        }
        // The config is persisted before the presenter refresh, which reads the same menuConfig.
        viewModel.resetStyleEvent.observeEvent(theFragment) {
            viewModel.persistConfig()
            refreshMenuPanel()
        }
        viewModel.backgroundProgressEvent.observeEvent(theFragment) { refreshMenuPanel() }
    }

    private fun refreshMenuPanel() {
        viewModel.getGDEditor()?.let { editor ->
            presenter?.refreshSelectedElement(editor, viewModel.menuConfig)
        }
    }

    /**
     * This ignores setElementBackgroundImpl's result, so unlike the fillEvent path no opacity
     * event follows. The editor is flushed both before and after.
     */
    fun onBackgroundToggled() {
        viewModel.getGDEditor()?.let {
            it.flush()
            setElementBackgroundImpl(it)
            it.flush()
        }
    }

    /**
     * Selection is switched off while listeners are rebound, then switched on again. The selected
     * element is cast directly and must be a PathElementModel.
     */
    fun refreshSelectedPath() {
        viewModel.getGDEditor()?.let { editor ->
            viewModel.getGDEditor()?.selectedElement?.let { selected ->
                selected.setSelected(false)
                presenter?.bindListeners(selected as PathElementModel, editor, viewModel.menuConfig)
                selected.setSelected(true)
            }
        }
    }

    /**
     * Only PathElementModel elements from getAllElements(false) get listeners; other element types
     * are left unbound.
     */
    fun refreshAllPaths() {
        viewModel.getGDEditor()?.let { editor ->
            editor.getAllElements(false).forEach { element ->
                if (element is PathElementModel) {
                    presenter?.bindListeners(element, editor, viewModel.menuConfig)
                }
            }
        }
    }

    /**
     * The opacity is scaled to a progress value and truncated; for example, 0.456 becomes 45. The
     * same value goes into both progress fields before alphaEvent is posted and the element is
     * notified.
     */
    private fun updateOpacityFromElement() {
        viewModel.getGDEditor()?.let { ScrawlEditorHelper.getLineFrameBackground(it) }?.let { element ->
            viewModel.menuConfig.backgroundProgress = (element.opacity * 100).toInt()
            viewModel.menuConfig.normalBackgroundProgress = (element.opacity * 100).toInt()
            viewModel.alphaEvent.postEvent()
            element.notifyOnUpdate()
        }
    }
}
