/*
 * Connects scrawl path elements to a PainterEditor and keeps them in step with the menu's
 * ScrawlMenuConfig. A new element goes through setupElement, which initialises it, applies the
 * config, sets the mask flag, adds it to the editor and binds listeners that call back into this
 * presenter. The listener from createEventListener refreshes the editor and mask while a stroke
 * updates, and on gesture up either refreshes or calls finishDraw. finishDraw completes an
 * unfinished element, may add an unselected clone with its own listeners, and then asks the view
 * to update its undo/redo state.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager.PathElementEmptyManager
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig
import scrawlhelper.ScrawlEditorHelper

/**
 * 涂鸦的主menu面板使用的presenter实现
 *
 */
class ScrawlMenuPanelPresenter : ScrawlMenuPanelContract.Presenter() {

    /**
     * Called from the select-change listener set in bindListeners. Only a completed element
     * changes the toolbar, so selecting an unfinished stroke leaves it alone. On deselect, the
     * menu config is applied to the editor's drawing element rather than to this element.
     */
    private fun handleSelectChanged(
        scrawlElementModel: PathElementModel,
        presenter: ScrawlMenuPanelPresenter,
        currentEditor: PainterEditor,
        menuConfig: ScrawlMenuConfig,
        isSelect: Boolean,
    ) {
        val scrawlMenuPanelView: ScrawlMenuPanelContract.View?
        if (scrawlElementModel.isDrawCompleted) {
            scrawlMenuPanelView = presenter.view
            scrawlMenuPanelView?.onElementSelectChangeToolBar(isSelect)
        }
        // A selection keeps the element's own style, and only a deselect reaches applyConfig
        // below.
        if (isSelect) {
            return
        }
        ScrawlEditorHelper.applyConfig(currentEditor, currentEditor.getDrawingElement(), menuConfig)
    }

    /**
     * The element is initialised and given the config before addElement, so it enters the editor
     * already styled. bindListeners then attaches the event listener and the select-change hook
     * that routes to handleSelectChanged.
     */
    private fun setupElement(
        imageEditor: PainterEditor,
        model: PathElementModel,
        config: ScrawlMenuConfig
    ) {
        ScrawlEditorHelper.initElement(imageEditor, model, config)
        ScrawlEditorHelper.applyConfig(imageEditor, model, config)
        model.elementEventListener = createEventListener(imageEditor, config, model)
        updateMaskEnable(model)
        imageEditor.addElement(model)
        bindListeners(model, imageEditor, config)
    }

    /**
     * Starts a blank element built from the menu config and passes it through setupElement.
     */
    open fun addScrawlElement(imageEditor: PainterEditor, menuConfig: ScrawlMenuConfig) {
        val model = PathElementEmptyManager.createScrawlElementModel(menuConfig)
        setupElement(imageEditor, model, menuConfig)
    }

    /**
     * Takes one of two paths. If a selected PathElementModel exists, its effect is replaced by the
     * resource element's only when its shape equals menuConfig.shape; on a shape mismatch nothing
     * changes and nothing is added. If no path element is selected, resourceElement itself is set
     * up as a new element.
     */
    open fun applyMarkResource(
        imageEditor: PainterEditor,
        resource: ImageMarkResourceBean,
        resourceElement: PathElementModel,
        menuConfig: ScrawlMenuConfig
    ) {
        // initPrepare runs on both paths, before the selection is checked.
        resourceElement.initPrepare()
        val curSelectElement = imageEditor.getSelectedElement()
        if (curSelectElement != null && curSelectElement is PathElementModel && curSelectElement.isSelected) {
            val pathElementModel = imageEditor.getSelectedElement() as PathElementModel?
            pathElementModel?.let { element ->
                if (element.getPathShape() == menuConfig.shape) {
                    element.replaceEffect(resourceElement)
                    element.setMarkId(resource.markId)
                    ScrawlEditorHelper.applyConfig(imageEditor, curSelectElement, menuConfig)
                    // force=true makes finishDraw add a clone even when this element is already
                    // completed, a case where needClone alone would be false.
                    finishDraw(element, imageEditor, menuConfig, true)
                    // finishDraw clears isSelected for an unfinished element, so the flag is set
                    // again here and the edited element stays selected.
                    element.isSelected = true
                    imageEditor.updateElement(element)
                }
            }
            return
        } else {
            setupElement(imageEditor, resourceElement, menuConfig)
        }
    }

    /**
     * An existing listener is left in place, so repeated calls do not replace the one bound by
     * bindListeners.
     */
    fun ensureEventListener(
        currentEditor: PainterEditor,
        element: PathElementModel,
        menuConfig: ScrawlMenuConfig
    ) {
        if (element.hasElementEventListener()) {
            return
        }
        element.elementEventListener = createEventListener(currentEditor, menuConfig, element)
    }

    /**
     * The mask flag depends only on the shape: a line-frame shape gives true and any other shape
     * gives false. It is set for new elements and for clones.
     */
    private fun updateMaskEnable(model: PathElementModel) {
        model.isMaskEnable = model.isLineFrameShape()
    }

    /**
     * The menu's config is applied to the element, which stays on the page: the drawing element
     * still takes the next stroke, a selected path keeps its place.
     */
    private fun resetElement(
        model: PathElementModel,
        imageEditor: PainterEditor,
        config: ScrawlMenuConfig
    ) {
        ScrawlEditorHelper.applyConfig(imageEditor, model, config)
    }

    /**
     * A selected path element is restyled first. If the selection is null or not a path element,
     * the drawing element is restyled instead, and if neither exists nothing happens.
     */
    open fun refreshSelectedElement(
        imageEditor: PainterEditor,
        menuConfig: ScrawlMenuConfig
    ) {
        val selectedElement = imageEditor.getSelectedElement()
        if (selectedElement is PathElementModel) {
            val model = imageEditor.getSelectedElement()
            model?.let { resetElement(it as PathElementModel, imageEditor, menuConfig) }
        } else if (imageEditor.getDrawingElement() != null) {
            val virtualElement = imageEditor.getDrawingElement()
            virtualElement?.let { resetElement(it, imageEditor, menuConfig) }
        }
    }

    /**
     * Delegates entirely to ScrawlEditorHelper, and the editor may be null here.
     */
    open fun resetEditor(imageEditor: PainterEditor?, menuConfig: ScrawlMenuConfig) {
        ScrawlEditorHelper.resetEditor(imageEditor, menuConfig)
    }

    /**
     * Each call creates a new event listener with its own gestureStarted flag and replaces the
     * select-change listener. Clones made in finishDraw pass through here, so their callbacks
     * refer to the clone and not to the source element.
     */
    fun bindListeners(
        pathElementModel: PathElementModel,
        imageEditor: PainterEditor,
        config: ScrawlMenuConfig
    ) {
        pathElementModel.elementEventListener = createEventListener(imageEditor, config, pathElementModel)
        pathElementModel.setOnSelectChangedListener { _, isSelect ->
            handleSelectChanged(pathElementModel, this@ScrawlMenuPanelPresenter, imageEditor, config, isSelect)
        }
    }

    /**
     * 绑定画笔的事件，保证数据都更新到 Element 上
     */
    open fun createEventListener(
        imageEditor: PainterEditor,
        config: ScrawlMenuConfig,
        targetElement: PathElementModel?,
    ): ElementEventListener.SimpleElementEventListener<PathElementModel>? {
        return object : ElementEventListener.SimpleElementEventListener<PathElementModel>() {
            /**
             * Set by onUpdate and cleared at every gesture up; it tells onGestureUp whether any
             * update arrived since the last gesture ended.
             */
            private var gestureStarted: Boolean = false

            override fun onStartDraw() {
                view?.onStartDraw()
            }

            override fun onUpdate() {
                super.onUpdate()
                gestureStarted = true
                val needRefresh = ScrawlEditorHelper.needRefresh(imageEditor)
                val element = imageEditor.getSelectedElement()
                if (element != null) {
                    val scrawlElement = element as PathElementModel
                    // Mask shapes always need an update, while a plain rect or ellipse needs one
                    // only when sizeProgress is above zero. For example, a rect with sizeProgress
                    // 0 and no pending refresh skips updateMask.
                    val needUpdate = needRefresh
                            || scrawlElement.isMaskEllipseType
                            || scrawlElement.isMaskRectType
                            || ((scrawlElement.isRectType || scrawlElement.isEllipseType)
                            && config.sizeProgress > 0)
                    if (needUpdate) {
                        val selectedElement = imageEditor.getEditingElement()
                        // updateMask is skipped while any element is in the editing state.
                        if (selectedElement == null) {
                            ScrawlEditorHelper.updateMask(imageEditor, config)
                        }
                    }
                }
                // The editor refresh runs on every update, whether or not an element is selected.
                ScrawlEditorHelper.refresh(imageEditor)
            }

            /**
             * Acts on targetElement captured at creation, not on the element argument, and a null
             * target only resets the flag. A completed element that received updates just
             * refreshes. Otherwise, for example a tap with no update, finishDraw runs without
             * force and clones only if the element is not yet completed.
             */
            override fun onGestureUp(element: PathElementModel) {
                targetElement?.let {
                    if (gestureStarted && it.isDrawCompleted) {
                        imageEditor.refresh()
                    } else {
                        finishDraw(it, imageEditor, config, false)
                    }
                }
                gestureStarted = false
            }

            override fun onClick(element: PathElementModel, clickX: Float, clickY: Float) {
                // NO-OP
            }
        }
    }

    /**
     * 重绘完成。
     *
     * 未完成绘制时先结束绘制，再 clone 一个新元素加入编辑器。
     *
     * @param scrawlElementModel 原始元素，本方法不会保留改元素的引用
     */
    fun finishDraw(
        scrawlElementModel: PathElementModel,
        imageEditor: PainterEditor,
        config: ScrawlMenuConfig,
        force: Boolean,
    ) {
        // needClone records the state before this method marks the element completed, so the check
        // below still sees the original state.
        var needClone = !scrawlElementModel.isDrawCompleted
        if (needClone) {
            scrawlElementModel.isSelected = false
            scrawlElementModel.setShouldCatchGesture(false)
            // An empty element stays incomplete, but it is still deselected, stops catching
            // gestures and is cloned.
            if (!scrawlElementModel.isEmpty) {
                scrawlElementModel.isDrawCompleted = true
            }
            imageEditor.updateElement(scrawlElementModel)
        }

        if (force || needClone) {
            val newModel = scrawlElementModel.clone()
            // The clone's transform data is reset against the current canvas width and height
            // before it is added.
            newModel.resetElementTransData(imageEditor.getCanvasWidth().toFloat(), imageEditor.getCanvasHeight().toFloat())
            bindListeners(newModel, imageEditor, config)
            newModel.isSelected = false
            updateMaskEnable(newModel)
            imageEditor.addElement(newModel)
        }

        // Reached on every call, even when nothing was cloned.
        view?.onUpdateUndoAndRedoState()
    }
}
