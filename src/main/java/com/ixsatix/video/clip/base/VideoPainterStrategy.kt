/*
 * Supplies the painter's alignment and snapping logic with the elements of the video editor. It
 * reads them from EditViewModel and filters out audio, background and zoom elements. Alignable
 * elements and their rectangles are limited to those whose time span contains the player's current
 * time, and the selected element is left out. Rectangles come from the bounder view model, while
 * the painter's own rectangle comes from its layout. The strategy type is borrowed from a
 * MarkPainterStrategy, and alignment is switched off through isAlignEnabled.
 */
package com.ixsatix.video.clip.base

import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.ZoomElement
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlin.math.max
import strategy.MarkPainterStrategy
import strategy.PainterStrategy

class VideoPainterStrategy(private val viewModel: EditViewModel) : PainterStrategy() {

    /**
     * Only used to report its strategy type, so the mark and video strategies share one type
     * value.
     */
    private val markPainterStrategy by lazy { MarkPainterStrategy() }
    /**
     * One RectF reused by getPainterRects, so each returned list holds this same instance and the
     * next call overwrites its values.
     */
    private val painterRect by lazy { RectF() }

    /**
     * Audio, background and zoom elements take part in no alignment, snapping or painter
     * rectangles anywhere in this class.
     */
    private fun isSupportedElement(element: BaseElement): Boolean {
        return element !is AudioElement && element !is BackgroundElementModel && element !is ZoomElement
    }

    override fun getStrategyType(): Int {
        return markPainterStrategy.getStrategyType()
    }

    override fun getAlignableElements(painterInfo: PainterInfo?): MutableList<BaseElement> {
        // Identify of the selected element, used to keep that element from aligning with itself;
        // it is null when nothing is selected.
        val identify = viewModel.currentElement?.element?.identify
        return viewModel.elements
            .filter {
                // The time range is inclusive at both ends: with start 1000 and end 2000, an
                // element still counts at time 2000.
                isSupportedElement(it.element)
                        && it !is BackgroundCoat && it !is BackgroundLikeCoat
                        && viewModel.playerViewModel.getCurrentTime() in it.start..it.end
                        && it.element.identify != identify
            }
            .map { it.element }
            .toMutableList()
    }

    override fun getElementRectMap(painterInfo: PainterInfo?): Map<BaseElement, RectF> {
        val identify = viewModel.currentElement?.element?.identify
        return LinkedHashMap<BaseElement, RectF>()
            .apply {
                viewModel.elements
                    .filter {
                        // Unlike getAlignableElements, this also needs CropCapability and a
                        // non-frozen state, so frozen elements give no rectangle even when they
                        // are visible.
                        isSupportedElement(it.element)
                                && it !is BackgroundCoat
                                && it !is BackgroundLikeCoat
                                && it is CropCapability && !it.isFrozen
                                && viewModel.playerViewModel.getCurrentTime() in it.start..it.end
                                && it.element.identify != identify
                    }
                    .forEach {
                        if (it is CropCapability) {
                            // LinkedHashMap keeps the rectangles in the order of
                            // viewModel.elements.
                            put(it.element, getElementRectF(viewModel.bounderViewModel.getElementBounder(it)))
                        }
                    }
            }
    }

    override fun getPainterRects(painterInfo: PainterInfo?, element: BaseElement?): MutableList<RectF>? {
        // A null painter or element yields null rather than an empty list.
        if (painterInfo == null || element == null) return null
        if (!isSupportedElement(element)) return null
        return ArrayList<RectF>().apply {
            // Layout rectangle at index 0 with flag false, written into the shared painterRect.
            painterInfo.getLayoutRectF(0, false, painterRect)
            add(painterRect)
        }
    }

    override fun canAlignElements(alignedElement: BaseElement, element: BaseElement): Boolean {
        if (!isSupportedElement(alignedElement)) return false
        if (!isSupportedElement(element)) return false
        // Both elements must be supported, and the larger side of the aligned element must reach
        // 24dp in pixels; smaller elements never align.
        return max(alignedElement.displayWidth, alignedElement.displayHeight) >=
                DensityUtil.dp2px(IxsatixApplication.getContext(), 24f)
    }

    /**
     * Turns alignment off for this strategy, while canAlignElements and isSnapAllowed still answer
     * when asked.
     */
    override fun isAlignEnabled(): Boolean = false

    override fun isSnapAllowed(alignedElement: BaseElement, element: BaseElement): Boolean {
        // Snapping is allowed for every pair of elements.
        return true
    }

    override fun isElementSupported(element: BaseElement): Boolean {
        return isSupportedElement(element)
    }
}
