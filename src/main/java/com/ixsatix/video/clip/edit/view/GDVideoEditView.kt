/*
 * Extends the image editing stage with video-edit wiring. bind subscribes to several LiveData
 * sources of an EditBounderViewModel, so selecting an element shows or dismisses the bounder,
 * player time is forwarded to the view model, and a selected coat can switch the shared
 * GraphicStateMachine into a matching editing state. The setCurrentEditElement override stops a
 * BounderElement from becoming the current edit element when the change comes from editing.
 * ElementEventAdapter supplies empty gesture callbacks so that subclasses implement only onAction.
 * Observers are tied to the owner passed to bind and end with its lifecycle.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.editor.core.editor.GDImageEditView
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.edit.viewmodel.EditBounderViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2

/**
 * desc:编辑舞台布局
 */
class GDVideoEditView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : GDImageEditView(context, attrs) {

    /**
     * Each call attaches the owner and registers a new set of observers, so calling it twice makes
     * every handler run twice per emission.
     */
    fun bind(owner: LifecycleOwner, viewModel: EditBounderViewModel) {
        viewModel.attachLifecycleOwner(owner)
        // The current element and the main-track selection share one rule: null, an element
        // without CropCapability, or a BackgroundLikeCoat dismisses the bounder, and anything else
        // is passed to showBounder. Whichever source emits last decides what is shown.
        viewModel.editViewModel.currentElementObservable.observe(owner) {
            if (it == null || it !is CropCapability || it is BackgroundLikeCoat) {
                viewModel.dismissBounder()
            } else {
                viewModel.showBounder(it)
            }
        }
        // This is the same filter for the track selection. For example, a BackgroundLikeCoat that
        // does have CropCapability still dismisses the bounder because of the third test.
        viewModel.editViewModel.mainTrackViewModel.selectedElementLiveData.observe(owner) {
            if (it == null || it !is CropCapability || it is BackgroundLikeCoat) {
                viewModel.dismissBounder()
            } else {
                viewModel.showBounder(it)
            }
        }
        // Each player time emission is passed unchanged to onTimelineChange.
        viewModel.editViewModel.playerViewModel.getCurrentTimeLiveData().observe(owner) {
            viewModel.onTimelineChange(it)
        }
        // A null coat is ignored, so clearing the selection leaves the state machine in whatever
        // state it was already in.
        viewModel.selectedCoatLiveData.observe(owner) { coat ->
            coat?.let {
                // 根据选中元素的类型切换到对应的编辑状态
                val context = getContext()
                // Text and watermark state changes happen only when the host is EditActivity or
                // TemplateActivity; in any other host, selecting those coats changes nothing here.
                val isInTextContext = context is EditActivity || context is TemplateActivity
                // TextCoat and TextCoat2 share one branch, which uses state 18 and handler index
                // 0.
                if (coat is TextCoat2 || coat is TextCoat) {
                    if (isInTextContext) {
                        GraphicStateMachine.instance.changeState(
                                18L,
                                TextHandlerFactory.create(0, coat.uuid)
                        )
                    }
                } else if (coat is CurvedTextCoat) {
                    // The handler index is 0 for a custom watermark model and 10 otherwise, and it
                    // is paired with state 34.
                    val index = if ((coat.element as WatermarkElementModel).isCustom) 0 else 10
                    if (isInTextContext) {
                        GraphicStateMachine.instance.changeState(
                                34L,
                                TextHandlerFactory.create(index, coat.uuid)
                        )
                    }
                } else if (coat is StickerCoat || coat is DynamicStickerCoat) {
                    // Stickers switch state only inside TemplateActivity, a narrower condition
                    // than the text branches.
                    if (context is TemplateActivity) {
                        GraphicStateMachine.instance.changeState(
                                42L,
                                StickerHandlers.create()
                        )
                    }
                } else if (coat.track == Track.Main || coat.track == Track.Pip) {
                    // Main and Pip coats reach this point only if they are not text, watermark or
                    // sticker coats. They notify a replacement only in SIMPLE mode, and the as?
                    // cast yields null, so nothing happens, when the host is not TemplateActivity.
                    if (viewModel.editViewModel.businessMode == BusinessMode.SIMPLE) { // 通知替换
                        (context as? TemplateActivity)?.notifyElementReplace()
                    }
                }
            }
        }
    }

    /**
     * Every ElementEventListener callback is given an empty body, so onAction is the only member a
     * subclass must provide.
     */
    abstract class ElementEventAdapter : ElementEventListener<BounderElement> {

        override fun onGestureUp(element: BounderElement) {
        }

        override fun onOperateComplete(element: BounderElement, type: BaseElement.GestureType?) {
        }

        override fun onClick(element: BounderElement, x: Float, y: Float) {

        }

        override fun onDoubleClick(element: BounderElement, x: Float, y: Float) {

        }

        override fun onLongPress(element: BounderElement, x: Float, y: Float) {

        }

        override fun onMove(dx: Float, dy: Float) {
        }

        override fun onScale(scale: Float, previousSpan: Float, currentSpan: Float) {
        }

        override fun onRotate(degrees: Float) {
        }

        override fun onStartDraw() {
        }

        override fun onUpdate() {
        }

        override fun onStretch(dx: Float, dy: Float) {
        }

        override fun onOpacityChanged(opacity: Float) {
        }

        abstract fun onAction()
    }

    // 编辑触发时忽略边框元素
    override fun setCurrentEditElement(element: BaseElement?, byEdit: Boolean) {
        // Non-edit calls, and edit calls with any other element, fall through to the base
        // implementation unchanged.
        if (byEdit && element is BounderElement) {
            return
        }
        super.setCurrentEditElement(element, byEdit)
    }
}
