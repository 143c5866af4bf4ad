/*
 * Checks that an image editor draft survives a save and reopen. The test builds an
 * ImageEditorContentModel from JSON with HlgGson, holding one 800×600 layout with a single text,
 * and turns its layouts into pages. It wraps that in an ImageEditorModel, queues it as the
 * "image_template" draft, and posts the page-paused event that writes it. Once the write settles
 * it reopens the draft and checks the ids and pages. It also checks that another editor type gets
 * nothing.
 */
package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.module.common.gson.HlgGson
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The image editor's draft: its work, template and pages are queued as the editor changes, written
 * when the editor page pauses, and come back whole when the draft is reopened.
 */
@RunWith(RobolectricTestRunner::class)
class ImageEditorDraftDataTest {

    @Test
    fun anEditedImageIsReopenedFromItsDraft() {
        // The store outlives a test, so any draft left by another test is removed first.
        clearDraftAndWait()
        val content = HlgGson.get().fromJson("""{"layouts":[{"width":800,"height":600,"elements":[
            {"type":"text","content":"Hi","left":10,"top":20,"width":200,"height":50}]}]}""", ImageEditorContentModel::class.java)
        // Pages are built before saving because the reopened model is checked through
        // painterInfoList.
        content.convertLayouts2PainterInfoList("", 1L)
        val model = ImageEditorModel().apply {
            materialId = 42L
            workId = 7L
            contentModel = content
        }

        EditorDraftManager.setPendingDraft("image_template", ImageEditorDraftData(model))
        // Queuing alone writes nothing; the draft is stored only when the pause event arrives.
        assertNull(EditorDraftManager.restoreDraft("image_template"))
        EventBus.getDefault().post(EditorPageOnPausedEvent())

        // settled polls for up to 10 s, since the store writes in the background.
        settled { EditorDraftManager.restoreDraft("image_template") is ImageEditorDraftData }
        val reopened = (EditorDraftManager.restoreDraft("image_template") as ImageEditorDraftData).imageEditorModel
        assertEquals(42L, reopened.materialId)
        assertEquals(7L, reopened.workId)
        val page = reopened.contentModel.painterInfoList.single()
        assertEquals(800, page.width)
        assertEquals("Hi", (page.getAllElements(true).single() as TextElementModel).content)
        assertNull(EditorDraftManager.restoreDraft("image_mark"))
        // Cleared again so later tests start with no draft.
        clearDraftAndWait()
    }
}
