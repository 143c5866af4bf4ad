package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A draft comes back for the editor type it was saved under, as its own class, and for no other;
 * a queued draft is written at once when the editor page pauses.
 */
@RunWith(RobolectricTestRunner::class)
class EditorDraftManagerTest {

    /** The store writes in the background: reads are checked once the writes have gone through. */
    private fun settled(read: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!read() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(read())
    }

    @Test
    fun aDraftIsReopenedOnlyByItsEditorType() {
        EditorDraftManager.clearDraft()
        EditorDraftManager.saveDraft("web_editor", WebImageEditorDraftData())

        settled { EditorDraftManager.restoreDraft("web_editor") is WebImageEditorDraftData }
        assertNull(EditorDraftManager.restoreDraft("image_mark"))

        EditorDraftManager.clearDraft()
        settled { EditorDraftManager.restoreDraft("web_editor") == null }
    }

    @Test
    fun aQueuedDraftIsWrittenWhenTheEditorPagePauses() {
        EditorDraftManager.clearDraft()
        EditorDraftManager.setPendingDraft("image_template", WebImageEditorDraftData())
        assertNull(EditorDraftManager.restoreDraft("image_template"))

        EventBus.getDefault().post(EditorPageOnPausedEvent())

        settled { EditorDraftManager.restoreDraft("image_template") is WebImageEditorDraftData }
        EditorDraftManager.clearDraft()
    }
}
