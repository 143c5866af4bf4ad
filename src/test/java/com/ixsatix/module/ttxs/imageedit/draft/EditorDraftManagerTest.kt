package com.ixsatix.module.ttxs.imageedit.draft

import app.common.storage.KeyValueStore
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

    /** Each store write runs on its own: wait until the keys a restore reads are gone. */
    private fun clearDraftAndWait() {
        EditorDraftManager.clearDraft()
        val store = KeyValueStore.get("EditorRestore")
        settled { listOf("draft_data", "editor_type", "data_class_name").all { store.getString(it, null) == null } }
    }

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
