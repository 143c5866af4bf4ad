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
        /** A material in the list was tapped, before its detail loads. */
        open fun onItemClick(resource: ImageMarkResourceBean) {}

        open fun onLoading() {}

        open fun onElementLoaded(resource: ImageMarkResourceBean, element: BaseElement?) {}

        open fun onContentLoaded(resource: ImageMarkResourceBean, contentModel: ImageEditorContentModel?) {}

        open fun onLoadFailed() {}

        /** The load was given up (the panel left before it answered). */
        open fun onLoadCancel() {}

        /** An element was added to the page from the list. */
        open fun onAddElement() {}

        /** The name of the panel the material list belongs to, when it tells one. */
        open fun getTitle(): String? = null

        /** The material type of the panel's list (the store's function type), when it tells one. */
        open fun getFunctionType(): String? = null

        /** The edit type the material's detail is loaded for (the template panel: "template"). */
        open fun getImageEditType(): String? = null
    }
}
