/*
 * Backs the "storage" channel with GDStorage key-value stores, selected by the isShare flag and
 * both named FlutterSharedPreferences. Each call reads its arguments through the small getters and
 * picks a store through getStorage. It replies true or the stored string. If isShare or key is
 * absent, it replies INVALID_ARGUMENT.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("storage")
class GDStoragePlugin {

    companion object {
        private const val OLD_FLUTTER_SP_NAME = "FlutterSharedPreferences"
        private const val METHOD_GET_STRING = "fetchValue"
        private const val METHOD_SAVE_STRING = "saveValue"
        private const val METHOD_CLEAR = "cleanAllData"
        private const val METHOD_DELETE = "deleteValue"

        /**
         * Both branches pass the same name twice and differ only in the boolean passed first.
         */
        fun getStorage(isShare: Boolean): AbsShadowGDKVStorage {
            return if (isShare) {
                GDStorage.getStorage(
                        true, OLD_FLUTTER_SP_NAME, OLD_FLUTTER_SP_NAME)
            } else {
                GDStorage.getStorage(
                        false, OLD_FLUTTER_SP_NAME, OLD_FLUTTER_SP_NAME)
            }

        }
    }

    private fun getKey(call: MethodCall) = call.argument<String>("key")

    private fun getValue(call: MethodCall) = call.argument<String>("value")

    private fun isShare(call: MethodCall) = call.argument<Boolean>("isShare")

    @FlutterCall(METHOD_CLEAR)
    fun clear(call: MethodCall, result: MethodChannel.Result) {
        // Both stores are cleared whatever arguments arrive.
        getStorage(true).clear()
        getStorage(false).clear()
        result.success(true)
    }

    @FlutterCall(METHOD_DELETE)
    fun delete(call: MethodCall, result: MethodChannel.Result) {
        // A null isShare fires the elvis error directly. A null key makes the inner let yield
        // null, so the error fires too. A present key ends in result.success, whose Unit value
        // keeps the elvis from firing.
        isShare(call)?.let { isShare ->
            getKey(call)?.let { key ->
                getStorage(isShare).removeSync(key)
                result.success(true)
            }
        } ?: result.error("INVALID_ARGUMENT", "isShare and key are required", null)
    }

    @FlutterCall(METHOD_GET_STRING)
    fun getString(call: MethodCall, result: MethodChannel.Result) {
        isShare(call)?.let { isShare ->
            getKey(call)?.let { key ->
                result.success(getStorage(isShare).getString(key))
            }
        } ?: result.error("INVALID_ARGUMENT", "isShare and key are required", null)
    }

    @FlutterCall(METHOD_SAVE_STRING)
    fun saveString(call: MethodCall, result: MethodChannel.Result) {
        isShare(call)?.let { isShare ->
            getKey(call)?.let { key ->
                val value = getValue(call)
                // The value may be null and is handed to putStringSync as is, while the key must
                // be present.
                getStorage(isShare).putStringSync(key, value)
                result.success(true)
            }
        } ?: result.error("INVALID_ARGUMENT", "isShare and key are required", null)
    }
}
