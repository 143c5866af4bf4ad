package strategy

import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo

/**
 * The painter's alignment and snapping rules: which elements a moved element lines up with and snaps to, and their rects.
 * An editor screen sets its own through [PainterStrategyManager]; by default every element of the painter takes part.
 */
abstract class PainterStrategy {

    open fun getStrategyType(): Int = 0

    open fun getAlignableElements(painterInfo: PainterInfo?): MutableList<BaseElement> =
        painterInfo?.allElements?.toMutableList() ?: mutableListOf()

    open fun getElementRectMap(painterInfo: PainterInfo?): Map<BaseElement, RectF> = emptyMap()

    open fun getPainterRects(painterInfo: PainterInfo?, element: BaseElement?): MutableList<RectF>? = null

    open fun canAlignElements(alignedElement: BaseElement, element: BaseElement): Boolean = true

    open fun isAlignEnabled(): Boolean = true

    open fun isSnapAllowed(alignedElement: BaseElement, element: BaseElement): Boolean = true

    open fun isElementSupported(element: BaseElement): Boolean = true

    /** The element's rect on the canvas; an empty rect without one. */
    protected fun getElementRectF(element: BaseElement?): RectF = element?.elementRectInCanvas ?: RectF()
}
