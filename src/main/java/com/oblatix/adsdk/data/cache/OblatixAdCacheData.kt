/*
 * Gives typed get and set access to one named entry, or to a family of sub-entries, backed by the
 * memory map and MMKV store that OblatixAdDataInstance.cacheData exposes. Reads try memory first
 * and, only under PERSIST_STORAGE, fall back to MMKV, decoding by the declared Type and copying
 * any found value into memory. Writes update memory at once and push the value to MMKV on a
 * background task. Memory never holds null, because a null write removes the key, so a missing
 * entry yields defaultValue.
 */
package com.oblatix.adsdk.data.cache

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.ext.executeTask
import java.lang.reflect.Type

/**
 * type selects the MMKV encode and decode branch and must describe the values passed to set, since
 * each write branch casts the value to that type.
 */
class OblatixAdCacheData<T>(
    internal val key: String,
    private val cachePolicy: CachePolicy,
    private val userData: Boolean,
    internal val type: Type,
    private val defaultValue: T?
) {

    /**
     * Returns the memory value if present; otherwise, only under PERSIST_STORAGE and only when
     * MMKV contains the key, decodes it from disk. A missing key or any decode or JSON parse error
     * gives defaultValue.
     */
    fun get(): T? {
        val dataInstance = OblatixAdDataInstance

        val cache = dataInstance.cacheData.moduleMemoryCache
        val perse = dataInstance.cacheData.modulePersistStorage
        var memory = cache[key]

        var firstInit = false

        if (perse != null) {
            if (memory == null) {
                if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                    memory = try {
                        if (perse.contains(key)) {
                            // Marks that the value came from disk so it is copied into memory
                            // below and later reads skip MMKV.
                            firstInit = true
                            when (type) {
                                Int::class.javaPrimitiveType -> perse.decodeInt(key)
                                Boolean::class.javaPrimitiveType -> perse.decodeBool(key)
                                Long::class.javaPrimitiveType -> perse.decodeLong(key)
                                Float::class.java -> perse.decodeFloat(key)
                                Double::class.java -> perse.decodeDouble(key)
                                String::class.java -> perse.decodeString(key)
                                else -> {
                                    // Any other type is stored as a JSON string and parsed with
                                    // Gson against the full Type, so a parameterized Type is
                                    // honoured.
                                    val valueString = perse.decodeString(key, null)
                                    if (valueString != null) {
                                        dataInstance.gson.fromJson(valueString, type)
                                    } else {
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            }
        }

        if (memory != null) {
            if (firstInit) {
                // Only values loaded from disk are cached here; defaultValue is never written into
                // memory, so the default cannot hide a value that reaches MMKV later.
                cache[key] = memory
            }
            return memory as? T
        } else {
            return defaultValue
        }
    }

    /**
     * Null removes the entry from memory and, under PERSIST_STORAGE, from MMKV; a non-null value
     * goes into the concurrent map synchronously, so reads see it before the background disk write
     * finishes.
     */
    fun set(value: T?) {
        val dataInstance = OblatixAdDataInstance

        val cache = dataInstance.cacheData.moduleMemoryCache
        val perse = dataInstance.cacheData.modulePersistStorage

        if (value == null) {
            cache.remove(key)
        } else {
            cache[key] = value
        }

        if (perse != null) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                // Removal is applied to disk right away so a following get() cannot reload the old value.
                if (value == null) perse.removeValueForKey(key)
                // Write to persistent storage off the calling thread
                executeTask {
                    if (value == null) {
                        perse.removeValueForKey(key)
                    } else {
                        // Branches mirror those in get so the same Type reads back what was
                        // written, e.g. an Int 3 is stored with encode(key, Int) and read with
                        // decodeInt.
                        when (type) {
                            Int::class.javaPrimitiveType -> perse.encode(key, value as Int)
                            Boolean::class.javaPrimitiveType -> perse.encode(key, value as Boolean)
                            Long::class.javaPrimitiveType -> perse.encode(key, value as Long)
                            Float::class.java -> perse.encode(key, value as Float)
                            Double::class.java -> perse.encode(key, value as Double)
                            String::class.java -> perse.encode(key, value as String)
                            else -> perse.encode(key, OblatixAdDataInstance.gson.toJson(value))
                        }
                    }
                }
            }
        }

    }

    /**
     * Stores a sub-entry under key, an underscore and itemKey, e.g. key limit and itemKey banner
     * give limit_banner; otherwise behaves like set(value), sharing this entry's policy, type and
     * default.
     */
    operator fun set(itemKey: String, value: T?) {
        val realKey = "${key}_${itemKey}"

        val dataInstance = OblatixAdDataInstance

        val cache = dataInstance.cacheData.moduleMemoryCache
        val perse = dataInstance.cacheData.modulePersistStorage

        if (value == null) {
            cache.remove(realKey)
        } else {
            cache[realKey] = value
        }

        if (perse != null) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                // Removal is applied to disk right away so a following get() cannot reload the old value.
                if (value == null) perse.removeValueForKey(realKey)
                // Write to persistent storage off the calling thread
                executeTask {
                    if (value == null) {
                        perse.removeValueForKey(realKey)
                    } else {
                        when (type) {
                            Int::class.javaPrimitiveType -> perse.encode(realKey, value as Int)
                            Boolean::class.javaPrimitiveType -> perse.encode(realKey, value as Boolean)
                            Long::class.javaPrimitiveType -> perse.encode(realKey, value as Long)
                            Float::class.java -> perse.encode(realKey, value as Float)
                            Double::class.java -> perse.encode(realKey, value as Double)
                            String::class.java -> perse.encode(realKey, value as String)
                            else -> perse.encode(realKey, OblatixAdDataInstance.gson.toJson(value))
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the sub-entry key_itemKey the same way get() does; every itemKey falls back to the
     * single defaultValue when absent.
     */
    operator fun get(itemKey: String): T? {

        val realKey = "${key}_${itemKey}"

        val dataInstance = OblatixAdDataInstance
        val cache = dataInstance.cacheData.moduleMemoryCache
        val perse = dataInstance.cacheData.modulePersistStorage
        var ret: Any? = cache[realKey]

        var firstInit = false

        if (perse != null) {
            if (ret == null) {
                if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                    try {
                        if (perse.contains(realKey)) {
                            firstInit = true
                            // A failed decode leaves ret null, so the default is returned and
                            // nothing is cached even though firstInit was set.
                            ret = when (type) {
                                Int::class.javaPrimitiveType -> perse.decodeInt(realKey)
                                Boolean::class.javaPrimitiveType -> perse.decodeBool(realKey)
                                Long::class.javaPrimitiveType -> perse.decodeLong(realKey)
                                Float::class.java -> perse.decodeFloat(realKey)
                                Double::class.java -> perse.decodeDouble(realKey)
                                String::class.java -> perse.decodeString(realKey)
                                else -> {
                                    val valueString = perse.decodeString(realKey, null)
                                    if (valueString != null) {
                                        dataInstance.gson.fromJson(valueString, type)
                                    } else {
                                        null
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        return if (ret != null) {
            if (firstInit) {
                cache[realKey] = ret
            }
            ret as? T
        } else {
            defaultValue
        }
    }

    /**
     * MEMORY_CACHE keeps values only in the memory map, so they are gone when the process ends;
     * PERSIST_STORAGE also reads from and writes to MMKV.
     */
    enum class CachePolicy {
        MEMORY_CACHE,
        PERSIST_STORAGE
    }
}
