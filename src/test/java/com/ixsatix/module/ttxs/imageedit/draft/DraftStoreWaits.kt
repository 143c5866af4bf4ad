package com.ixsatix.module.ttxs.imageedit.draft

import app.common.storage.KeyValueStore
import org.junit.Assert.assertTrue

/** The store writes in the background: reads are checked once the writes have gone through. */
internal fun settled(read: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!read() && System.currentTimeMillis() < end) Thread.sleep(20)
    assertTrue(read())
}

/**
 * Each store write runs on its own: the keys a restore reads are set first, so that their being gone shows that
 * the removals have landed and none of them can remove a later write.
 */
internal fun clearDraftAndWait() {
    val store = KeyValueStore.get("EditorRestore")
    val keys = listOf("draft_data", "editor_type", "data_class_name")
    keys.forEach { store.putStringSync(it, "") }
    EditorDraftManager.clearDraft()
    settled { keys.all { store.getString(it, null) == null } }
}
