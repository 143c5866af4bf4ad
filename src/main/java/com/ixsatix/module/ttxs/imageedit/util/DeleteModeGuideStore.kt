package com.ixsatix.module.ttxs.imageedit.util

import app.common.storage.KeyValueStore

/** Whether the material lists' delete-mode guide was shown once already (kept across launches). */
object DeleteModeGuideStore {
    private const val STORE = "MARK_DELETE_MODE_GUIDE"
    private const val KEY_SHOWN = "guideHasShown"

    @JvmStatic
    fun isShown(): Boolean = KeyValueStore.get(STORE).getBoolean(KEY_SHOWN)

    @JvmStatic
    fun markShown() {
        KeyValueStore.get(STORE).putBoolean(KEY_SHOWN, true)
    }
}
