package com.ixsatix.video.sdk

import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import org.json.JSONArray
import app.common.storage.KeyValueStore as AppKeyValueStore

/**
 * The video editor's own key-value settings, one named store of the app's key-value storage.
 */
object KeyValueStore {

    private const val NAME = "video_edit"

    private val store: AbsShadowGDKVStorage by lazy { AppKeyValueStore.get(NAME) }

    /** Opens the store (Config.init does it once at start). */
    fun init() {
        store
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = store.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        store.putBoolean(key, value)
    }

    /** The list stored under key, empty when none was stored. */
    fun getList(key: String): List<String>? {
        val json = store.getString(key, null) ?: return emptyList()
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }

    /** Returns once the list is written. */
    fun putList(key: String, list: List<String>) {
        store.putStringSync(key, JSONArray(list).toString())
    }
}
