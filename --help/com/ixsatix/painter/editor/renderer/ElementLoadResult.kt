package com.ixsatix.painter.editor.renderer

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.renderer.ElementRenderer

/**
 * How loading one element's renderer ended: its loaded renderer, or the failure message.
 */
sealed class ElementLoadResult {
    class Success(val renderer: ElementRenderer<BaseElement>) : ElementLoadResult()

    class Failure(val message: String?) : ElementLoadResult()
}
