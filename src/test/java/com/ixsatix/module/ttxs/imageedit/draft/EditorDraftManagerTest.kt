package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A draft comes back for the editor type it was saved under, as its own class, and for no other;
 * a queued draft is written at once when the editor page pauses.
 */
@RunWith(RobolectricTestRunner::class)
class EditorDraftManagerTest {

    @Test
    fun aDraftIsReopenedOnlyByItsEditorType() {
        clearDraftAndWait()
        EditorDraftManager.saveDraft("web_editor", WebImageEditorDraftData())

        settled { EditorDraftManager.restoreDraft("web_editor") is WebImageEditorDraftData }
        assertNull(EditorDraftManager.restoreDraft("image_mark"))

        clearDraftAndWait()
        assertNull(EditorDraftManager.restoreDraft("web_editor"))
    }

    @Test
    fun aQueuedDraftIsWrittenWhenTheEditorPagePauses() {
        clearDraftAndWait()
        EditorDraftManager.setPendingDraft("image_template", WebImageEditorDraftData())
        assertNull(EditorDraftManager.restoreDraft("image_template"))

        EventBus.getDefault().post(EditorPageOnPausedEvent())

        settled { EditorDraftManager.restoreDraft("image_template") is WebImageEditorDraftData }
        clearDraftAndWait()
    }
}
