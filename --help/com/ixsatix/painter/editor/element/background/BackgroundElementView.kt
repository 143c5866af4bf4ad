package com.ixsatix.painter.editor.element.background

import android.content.Context
import com.ixsatix.painter.core.view.BaseElementView
import com.ixsatix.painter.core.view.EditRender

/**
 * The view of the page background; the background has no edit frame.
 */
class BackgroundElementView(context: Context) : BaseElementView<BackgroundElementModel>(context) {
    override fun createEditRender(): EditRender<BackgroundElementModel>? = null
}
