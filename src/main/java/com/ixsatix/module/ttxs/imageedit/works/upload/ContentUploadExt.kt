package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.util.template.LayoutChecker
import com.ixsatix.module.ttxs.imageedit.works.upload.imageurl.ElementImageUrlGenerator
import com.ixsatix.painter.core.model.PainterInfo

/** Gives each element that needs one an image file of itself (imageUrl), reporting progress 0..100. */
suspend fun ImageEditorContentModel.generateImageUrls(onProgress: (Float) -> Unit) {
    ElementImageUrlGenerator().generate(painterInfoList, onProgress)
}

/** The layouts of all pages, in page order: the form a work's content is uploaded in. */
fun ImageEditorContentModel.extractLayouts(): MutableList<PainterInfo.Layout> = painterInfoList.flatMapTo(ArrayList()) { it.layouts }

/** Fixes the values of each layout (identities, bindings), as layouts are checked when content is read. */
fun ImageEditorContentModel.normalizeContent() {
    layouts?.forEach { LayoutChecker.check(it) }
}
