package com.ixsatix.gdstorage

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ixsatix.analytics.android.sdk.analyticsa.GDStorageWindLogUtils
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.huaban.android.managers.AppContextHolder
import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * 基于 Preferences DataStore 的 KV 存储, 可从 SharedPreferences 迁移数据
 */
class GDKVStorage(
    private val module: String,
    private val kvRelativePath: String,

    /**
     * 需要迁移的 SharedPreferences 的 Name
     */
    private val sharedPreferencesName: String?
) : AbsShadowGDKVStorage() {
    /**
     * Only one DataStore may be active per file, so create at most one GDKVStorage for a given
     * kvRelativePath.
     */
    private val Context.dataStore by preferencesDataStore(
        name = kvRelativePath,
        produceMigrations = { context ->
            sharedPreferencesName?.let {
                // The SharedPreferences data is migrated before the first read or write of this
                // DataStore completes.
                listOf(SharedPreferencesMigration(context, it))
            } ?: emptyList<DataMigration<Preferences>>()
        }
    )

    /**
     * Resolved once at construction, so the app context must already be available when this class
     * is created.
     */
    private val dataStore: DataStore<Preferences> =
        AppContextHolder.getContext().dataStore

    private fun <T> putData(key: Preferences.Key<T>, value: T) {
        // Fire-and-forget: the caller gets no result, and failures only reach logError.
        launchGlobalDefault {
            putDataSync(key, value)
        }
    }

    /**
     * runBlocking holds the calling thread until the write finishes. Any failure, including
     * cancellation, is logged and reported as false.
     */
    private fun <T> putDataSync(key: Preferences.Key<T>, value: T) = runBlocking {
        try {
            dataStore.edit { preferences ->
                preferences[key] = value
            }
            true
        } catch (e: Throwable) {
            logError("putData", e, key.name, value.toString())
            false
        }
    }

    /**
     * A failure whose stack trace passes through the analytics SDK is only logged locally and not
     * reported through it.
     */
    private fun logError(method: String, e: Throwable, key: String?, value: String?) {
        AppLogger.error(
            "GDKVStorage",
            "datastore storage error: method=$method, errorMsg=${e.message}, key=$key, value=$value"
        )

        // 如果是 gwind 相关的调用导致的, 不进行数据上报
        if (e.stackTraceToString().contains("com.ixsatix.analytics.android.sdk")) {
            AppLogger.debug("GDKVStorage", "来自 IxsatixWind 的 Storage 失败, 跳过上报日志")
            return
        }

        GDStorageWindLogUtils.datastoreStorageError(method, e.message, module, key, value)
    }

    override fun clear() {
        launchGlobalDefault { clearSync() }
    }

    override fun clearSync() = runBlocking {
        try {
            dataStore.edit { it.clear() }
            true
        } catch (e: Throwable) {
            logError("clear", e, null, null)
            false
        }
    }

    /**
     * A key counts as present if it is stored under any of the six value types.
     */
    override fun contains(key: String) = runBlocking {
        try {
            val data = dataStore.data.map { preferences ->
                return@map listOf(
                    intPreferencesKey(key),
                    longPreferencesKey(key),
                    stringPreferencesKey(key),
                    booleanPreferencesKey(key),
                    floatPreferencesKey(key),
                    doublePreferencesKey(key)
                ).firstOrNull { preference ->
                    preferences.contains(preference)
                }
            }.first()

            // A missing key and a failed read both give false.
            data != null
        } catch (e: Throwable) {
            logError("contains", e, key, null)
            false
        }
    }

    /**
     * Each type is tried in this order, and the first one holding a value wins. A read error for
     * one type returns null and moves on to the next type.
     */
    override fun getAnyOrNull(key: String): Any? = runBlocking {
        listOf<Preferences.Key<Any>>(
            stringPreferencesKey(key) as Preferences.Key<Any>,
            intPreferencesKey(key) as Preferences.Key<Any>,
            doublePreferencesKey(key) as Preferences.Key<Any>,
            booleanPreferencesKey(key) as Preferences.Key<Any>,
            floatPreferencesKey(key) as Preferences.Key<Any>,
            longPreferencesKey(key) as Preferences.Key<Any>
        ).forEach { preferenceKey ->
            getData(preferenceKey, null)?.let { return@runBlocking it }
        }
        // Null when no type holds the key.
        return@runBlocking null
    }

    override fun getBoolean(key: String, defaultValue: Boolean) = runBlocking {
        getData(booleanPreferencesKey(key), defaultValue) ?: defaultValue
    }

    override fun getDouble(key: String, defaultValue: Double) = runBlocking {
        getData(doublePreferencesKey(key), defaultValue) ?: defaultValue
    }

    override fun getFloat(key: String, defaultValue: Float) = runBlocking {
        getData(floatPreferencesKey(key), defaultValue) ?: defaultValue
    }

    override fun getInt(key: String, defaultValue: Int) = runBlocking {
        getData(intPreferencesKey(key), defaultValue) ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long) = runBlocking {
        getData(longPreferencesKey(key), defaultValue) ?: defaultValue
    }

    /**
     * Unlike the other getters, this one returns null rather than defaultValue when the read
     * fails. A missing key still gives defaultValue.
     */
    override fun getString(key: String, defaultValue: String?) = runBlocking {
        getData(stringPreferencesKey(key), defaultValue)
    }

    /**
     * A missing key gives defaultValue and a failed read gives null. Callers tell these apart with
     * their own fallback.
     */
    private suspend fun <T> getData(key: Preferences.Key<T>, defaultValue: T?): T? {
        return try {
            dataStore.data
                .map { preferences: Preferences ->
                    preferences[key] ?: defaultValue
                }.first()
        } catch (e: Throwable) {
            logError("getData", e, key.name, null)
            null
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        putData(booleanPreferencesKey(key), value)
    }

    override fun putBooleanSync(key: String, value: Boolean): Boolean {
        return putDataSync(booleanPreferencesKey(key), value)
    }

    override fun putDouble(key: String, value: Double) {
        putData(doublePreferencesKey(key), value)
    }

    override fun putDoubleSync(key: String, value: Double): Boolean {
        return putDataSync(doublePreferencesKey(key), value)
    }

    override fun putFloat(key: String, value: Float) {
        putData(floatPreferencesKey(key), value)
    }

    override fun putFloatSync(key: String, value: Float): Boolean {
        return putDataSync(floatPreferencesKey(key), value)
    }

    override fun putInt(key: String, value: Int) {
        putData(intPreferencesKey(key), value)
    }

    override fun putIntSync(key: String, value: Int): Boolean {
        return putDataSync(intPreferencesKey(key), value)
    }

    override fun putLong(key: String, value: Long) {
        putData(longPreferencesKey(key), value)
    }

    override fun putLongSync(key: String, value: Long): Boolean {
        return putDataSync(longPreferencesKey(key), value)
    }

    override fun putString(key: String, value: String?) {
        // A null string is never stored. It removes the key in every type, so later reads return
        // the default.
        if (value == null) {
            remove(key)
            return
        }
        putData(stringPreferencesKey(key), value)
    }

    override fun putStringSync(key: String, value: String?): Boolean {
        if (value == null) {
            return removeSync(key)
        }
        return putDataSync(stringPreferencesKey(key), value)
    }

    override fun remove(key: String) {
        launchGlobalDefault { removeSync(key) }
    }

    /**
     * Removes the name under every value type, so a key does not need to be removed once per type.
     */
    override fun removeSync(key: String) = runBlocking {
        try {
            dataStore.edit { preferences ->
                listOf(
                    intPreferencesKey(key),
                    longPreferencesKey(key),
                    stringPreferencesKey(key),
                    booleanPreferencesKey(key),
                    floatPreferencesKey(key),
                    doublePreferencesKey(key)
                ).forEach { each ->
                    if (preferences.contains(each)) {
                        preferences.remove(each)
                    }
                }
            }
            true
        } catch (e: Throwable) {
            logError("remove", e, key, null)
            false
        }
    }

    companion object
}
