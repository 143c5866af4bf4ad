/*
 * Exposes key-value storage by forwarding each call to the attached observer, which does the
 * actual reading and writing. Each operation has a typed form that hands the caller's callback
 * straight through. Each also has a map form that unpacks arguments from a map and wraps the
 * observer's answer with ResultUtils.resultWithData into a result map.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils

class GNBStorageServiceImpl : StorageService {

    /**
     * Must be set before any call, because while it is null every method returns without ever
     * invoking its callback.
     */
    override var observer: StorageProviderObserver? = null

    override fun get(
        key: String?,
        module: String?,
        userAware: Boolean?,
        callback: (value: Any?, CallbackError?) -> Unit
    ) {
        observer?.storageProviderDidGet(key, module, userAware, callback)
    }

    override fun getPath(name: String, callback: (String?, CallbackError?) -> Unit) {
        observer?.storageProviderDidGetPath(name, callback)
    }

    /**
     * @param map name : String
     * @param callback path : String
     */
    override fun getPathWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // Unlike the other map keys, name is cast to a non-null String, so a missing or non-string
        // entry throws before the observer is reached.
        val name = map["name"] as String
        observer?.storageProviderDidGetPath(name) { path, err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf("path" to path), err))
        }
    }

    /**
     * @param map key : String
     *            module : String
     *            userAware : Bool
     * @param callback value : Any?
     */
    override fun getWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // The nullable casts let an absent key, module or userAware pass through as null, but a
        // present value of another type still throws.
        val key = map["key"] as String?
        val module = map["module"] as String?
        val userAware = map["userAware"] as Boolean?
        observer?.storageProviderDidGet(
            key,
            module,
            userAware
        ) { value: Any?, err: CallbackError? ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf("value" to value), err))
        }
    }

    override fun set(
        key: String?,
        value: Any?,
        module: String?,
        userAware: Boolean?,
        callback: (CallbackError?) -> Unit
    ) {
        observer?.storageProviderDidSet(key, value, module, userAware, callback)
    }

    /**
     * @param map key : String
     *            value : Any
     *            module : String
     *            userAware : Bool
     * @param callback result 无业务返回
     */
    override fun setWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        val key = map["key"] as String?
        val value = map["value"]
        val module = map["module"] as String?
        val userAware = map["userAware"] as Boolean?
        observer?.storageProviderDidSet(
            key,
            value,
            module,
            userAware
        ) { err: CallbackError? ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf(), err))
        }
    }
}
