package io.flutter.plugins.sharedpreferences

import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit

/**
 * 写入 Long 值
 * @receiver SharedPreferencesPlugin
 * @param key String
 * @param value Long
 */
suspend fun SharedPreferencesPlugin.setIntEdit(key: String, value: Long) {
    // Int values are stored under a Long key, so reads must use longKey with this name.
    val dataKey = PreferencesKeys.longKey(key)
    context
        .getSharedPreferencesDataStore()
        .edit { preferences -> preferences[dataKey] = value }
}
