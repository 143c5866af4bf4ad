package com.ixsatix.module.ttxs.imageedit.draft

import app.common.storage.KeyValueStore
import org.junit.Assert.assertTrue

/** The store writes in the background: reads are checked once the writes have gone through. */
internal fun settled(read: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!read() && System.currentTimeMillis() < end) Thread.sleep(20)
    assertTrue(read())
}

/** Each store write runs on its own: wait until the keys a restore reads are gone. */
internal fun clearDraftAndWait() {
    EditorDraftManager.clearDraft()
    val store = KeyValueStore.get("EditorRestore")
    settled { listOf("draft_data", "editor_type", "data_class_name").all { store.getString(it, null) == null } }
}
