package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A draft comes back for the editor type it was saved under, as its own class, and for no other;
 * a queued draft is written at once when the editor page pauses, and a draft saved after it is not overwritten by it.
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

    @Test
    fun aDraftSavedAfterOneWasQueuedIsNotOverwrittenByTheQueuedOne() {
        clearDraftAndWait()
        EditorDraftManager.setPendingDraft("image_template", WebImageEditorDraftData())
        EditorDraftManager.saveDraft("web_editor", WebImageEditorDraftData())
        settled { EditorDraftManager.restoreDraft("web_editor") is WebImageEditorDraftData }

        // the queued draft's ten seconds pass, and any write they started lands
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        Thread.sleep(1000)
        assertTrue(EditorDraftManager.restoreDraft("web_editor") is WebImageEditorDraftData)
        clearDraftAndWait()
    }
}
