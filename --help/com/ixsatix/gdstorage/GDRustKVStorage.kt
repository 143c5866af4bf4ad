package com.ixsatix.gdstorage

import com.ixsatix.analytics.android.sdk.analyticsa.GDStorageWindLogUtils
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.rustlib.RustLibManager
import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger

/**
 * 基于Rust实现的KV Storage
 * @param shared 是否为组织ID和用户ID共享的
 * @param module 模块名
 */
internal class GDRustKVStorage(
    private val shared: Boolean,
    private val module: String
) : AbsShadowGDKVStorage() {

    private fun logError(method: String, e: Throwable, key: String? = null, value: String? = null) {
        // This runs on every failure, even when the report below is skipped.
        AppLogger.error(
            "GDRustKVStorage",
            "rust storage error: method=$method, errorMsg=${e.message}, key=$key, value=$value"
        )
        val stackTrace = e.stackTraceToString()
        // 检查是否来自GaodingWind
        if (stackTrace.contains("com.ixsatix.analytics.android.sdk")) {
            AppLogger.debug(
                "GDRustKVStorage",
                "来自 IxsatixWind 的 Storage 失败, 跳过上报日志"
            )
            return
        }
        GDStorageWindLogUtils.rustStorageError(method, e.message, module, key, value)
    }

    override fun clear() {
        // Fire-and-forget: the Boolean from clearSync is discarded. Callers who need the outcome
        // use the *Sync variants, and the same applies to the other put/remove wrappers.
        launchGlobalDefault { clearSync() }
    }

    override fun clearSync(): Boolean {
        // Every accessor catches Throwable, so storage errors never reach callers. Failure shows
        // up only as false, null or defaultValue.
        return try {
            RustLibManager.storage.clear(shared, module)
            true
        } catch (e: Throwable) {
            logError("clear", e)
            false
        }
    }

    override fun contains(key: String): Boolean {
        return try {
            RustLibManager.storage.contains(shared, module, key)
        } catch (e: Throwable) {
            // On error this returns false, the same result as a missing key.
            logError("contains", e, key)
            false
        }
    }

    override fun getAnyOrNull(key: String): Any? {
        return try {
            val manager = RustLibManager
            // Types are probed in a fixed order: int, then f64, then string, then bool, and the
            // first non-null read wins. Longs and floats are written as f64, so they come back
            // here as Double.
            manager.storage.readI32(shared, module, key)
                ?: manager.storage.readF64(shared, module, key)
                ?: manager.storage.readString(shared, module, key)
                ?: manager.storage.readBool(shared, module, key)
        } catch (e: Throwable) {
            logError("getAnyOrNull", e, key)
            null
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            RustLibManager.storage.readBool(shared, module, key) ?: defaultValue
        } catch (e: Throwable) {
            logError("getBoolean", e, key)
            defaultValue
        }
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return try {
            RustLibManager.storage.readF64(shared, module, key) ?: defaultValue
        } catch (e: Throwable) {
            logError("getDouble", e, key)
            defaultValue
        }
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return try {
            RustLibManager.storage.readF64(shared, module, key)?.toFloat() ?: defaultValue
        } catch (e: Throwable) {
            logError("getFloat", e, key)
            defaultValue
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return try {
            RustLibManager.storage.readI32(shared, module, key) ?: defaultValue
        } catch (e: Throwable) {
            logError("getInt", e, key)
            defaultValue
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return try {
            // Longs live in the f64 slot (see putLongSync), so they are read back as Double and
            // truncated. Values above 2^53 lose precision: 9007199254740993 comes back as
            // 9007199254740992.
            RustLibManager.storage.readF64(shared, module, key)?.toLong() ?: defaultValue
        } catch (e: Throwable) {
            logError("getLong", e, key)
            defaultValue
        }
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return try {
            RustLibManager.storage.readString(shared, module, key) ?: defaultValue
        } catch (e: Throwable) {
            logError("getString", e, key)
            defaultValue
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        launchGlobalDefault { putBooleanSync(key, value) }
    }

    override fun putBooleanSync(key: String, value: Boolean): Boolean {
        return try {
            RustLibManager.storage.writeBool(shared, module, key, value)
            true
        } catch (e: Throwable) {
            logError("putBoolean", e, key, value.toString())
            false
        }
    }

    override fun putDouble(key: String, value: Double) {
        launchGlobalDefault { putDoubleSync(key, value) }
    }

    override fun putDoubleSync(key: String, value: Double): Boolean {
        return try {
            RustLibManager.storage.writeF64(shared, module, key, value)
            true
        } catch (e: Throwable) {
            logError("putDouble", e, key, value.toString())
            false
        }
    }

    override fun putFloat(key: String, value: Float) {
        launchGlobalDefault { putFloatSync(key, value) }
    }

    override fun putFloatSync(key: String, value: Float): Boolean {
        return try {
            // Floats share the f64 slot with doubles and longs. getFloat narrows the value back
            // with toFloat().
            RustLibManager.storage.writeF64(shared, module, key, value.toDouble())
            true
        } catch (e: Throwable) {
            logError("putFloat", e, key, value.toString())
            false
        }
    }

    override fun putInt(key: String, value: Int) {
        launchGlobalDefault { putIntSync(key, value) }
    }

    override fun putIntSync(key: String, value: Int): Boolean {
        return try {
            RustLibManager.storage.writeI32(shared, module, key, value)
            true
        } catch (e: Throwable) {
            logError("putInt", e, key, value.toString())
            false
        }
    }

    override fun putLong(key: String, value: Long) {
        launchGlobalDefault { putLongSync(key, value) }
    }

    override fun putLongSync(key: String, value: Long): Boolean {
        return try {
            // There is no i64 slot, so the Long is widened to Double. getLong must keep reading
            // readF64 to find it.
            RustLibManager.storage.writeF64(shared, module, key, value.toDouble())
            true
        } catch (e: Throwable) {
            logError("putLong", e, key, value.toString())
            false
        }
    }

    override fun putString(key: String, value: String?) {
        launchGlobalDefault { putStringSync(key, value) }
    }

    override fun putStringSync(key: String, value: String?): Boolean {
        return try {
            // Null is written as an empty string. A later getString returns "" rather than
            // defaultValue.
            RustLibManager.storage.writeString(shared, module, key, value ?: "")
            true
        } catch (e: Throwable) {
            // On a null value this logs the text "null".
            logError("putString", e, key, value.toString())
            false
        }
    }

    override fun remove(key: String) {
        launchGlobalDefault { removeSync(key) }
    }

    override fun removeSync(key: String): Boolean {
        return try {
            RustLibManager.storage.delete(shared, module, key)
            true
        } catch (e: Throwable) {
            logError("remove", e, key)
            false
        }
    }
}
