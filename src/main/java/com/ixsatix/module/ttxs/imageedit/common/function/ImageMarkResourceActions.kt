package com.ixsatix.module.ttxs.imageedit.common.function

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.painter.core.model.BaseElement

/**
 * What happens to a material the user picked in a material list.
 */
object ImageMarkResourceActions {

    /** A picked material's loading: it started, its element or its template content arrived, or it failed. */
    abstract class ResourceActionListener {
        open fun onLoading() {}

        open fun onElementLoaded(resource: ImageMarkResourceBean, element: BaseElement?) {}

        open fun onContentLoaded(resource: ImageMarkResourceBean, contentModel: ImageEditorContentModel?) {}

        open fun onLoadFailed() {}

        /** The name of the panel the material list belongs to, when it tells one. */
        open fun getTitle(): String? = null

        /** The edit type the material's detail is loaded for (the template panel: "template"). */
        open fun getImageEditType(): String? = null
    }
}
