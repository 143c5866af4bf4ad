package com.ixsatix.module.ttxs.imageedit.watermark.tab

import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkContactCacheManager
import com.ixsatix.painter.editor.model.watermark.WatermarkContact
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementUtils

/**
 * The watermark's contact lines: read from its template (ticked as the user last kept them), and
 * written back: the title, and the ticked contacts as the template's info lines (the others hidden).
 */
class WatermarkEditContentPresenter : `WatermarkEditContentContract$Presenter`() {

    override fun getContacts(model: WatermarkElementModel): List<WatermarkContact> = WatermarkContactCacheManager().buildContacts(model)

    override fun updateContacts(model: WatermarkElementModel, content: String?, contacts: List<WatermarkContact>) {
        val template = model.fixedTemplate ?: return
        WatermarkElementUtils.applyGroup(model, template, content, contacts.filter { it.isCheck }, model.cellWidth, model.cellHeight)
    }
}
