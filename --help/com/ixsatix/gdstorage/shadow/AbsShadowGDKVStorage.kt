package com.ixsatix.gdstorage.shadow

import androidx.annotation.Keep

/**
 * Key-value storage contract with put, putSync and get for each type. Plain writes return nothing;
 * Sync variants report success as a Boolean.
 */
@Keep
abstract class AbsShadowGDKVStorage {
    abstract fun putString(key: String, value: String?)
    abstract fun putStringSync(key: String, value: String?): Boolean
    /**
     * Omitted defaultValue falls back to null, 0, 0f, 0.0 or false per type.
     */
    abstract fun getString(key: String, defaultValue: String? = null): String?

    abstract fun putInt(key: String, value: Int)
    abstract fun putIntSync(key: String, value: Int): Boolean
    abstract fun getInt(key: String, defaultValue: Int = 0): Int

    abstract fun putLong(key: String, value: Long)
    abstract fun putLongSync(key: String, value: Long): Boolean
    abstract fun getLong(key: String, defaultValue: Long = 0): Long

    abstract fun putFloat(key: String, value: Float)
    abstract fun putFloatSync(key: String, value: Float): Boolean
    abstract fun getFloat(key: String, defaultValue: Float = 0f): Float

    abstract fun putDouble(key: String, value: Double)
    abstract fun putDoubleSync(key: String, value: Double): Boolean
    abstract fun getDouble(key: String, defaultValue: Double = 0.0): Double

    abstract fun putBoolean(key: String, value: Boolean)
    abstract fun putBooleanSync(key: String, value: Boolean): Boolean
    abstract fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    abstract fun getAnyOrNull(key: String): Any?
    abstract fun contains(key: String): Boolean

    abstract fun remove(key: String)
    abstract fun removeSync(key: String): Boolean

    /**
     * clear and clearSync follow the same pair pattern as the writes.
     */
    abstract fun clear()
    abstract fun clearSync(): Boolean

}
