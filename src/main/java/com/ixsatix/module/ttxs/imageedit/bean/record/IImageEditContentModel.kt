/*
 * Editor content contract exposing a replaceable mutable layout list, a read-only painter info
 * list, and a Global part.
 */
package com.ixsatix.module.ttxs.imageedit.bean.record

import com.ixsatix.painter.core.model.PainterInfo

interface IImageEditContentModel {
    var layouts: MutableList<PainterInfo.Layout>
    val painterInfoList: List<PainterInfo>
    fun clearPainterInfoList()

    val global: ImageEditorContentModel.Global
}
