/*
 * Answers bridge requests to read, write or remove a value by key in a per-module key-value
 * storage, and to turn a file name into a path. Each method checks its input first and replies
 * straight away on a null key or empty name. It then does the work inside a launchGlobalDefault
 * block and replies through the callback from there. A null module falls back to the default name,
 * which is passed as both module arguments.
 */
package com.ixsatix.gdstorage.gnb

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.gdstorage.GDStorage

import app.bridge3.ChooseBridge
import app.common.coroutine.launchGlobalDefault

import app.reply.BridgeReply
import java.io.File

class GNBStorageServiceObserverImpl : ChooseBridge {
    override fun storageProviderDidGet(
        key: String?,
        module: String?,
        isShare: Boolean?,
        callback: (Any?, BridgeReply?) -> Unit
    ) {
        if (key == null) {
            callback.invoke(null, BridgeReply("key is null"))
            return
        }
        var value: Any? = null
        // A missing isShare counts as false. The flag is inverted before it goes to
        // GDStorage.getStorage, so isShare false gives a first argument of true.
        val realIsShare = isShare ?: false
        launchGlobalDefault {
            val module1 = module ?: DEFAULT_GNB_STORAGE_MODULE_NAME
            value = GDStorage.getStorage(!realIsShare, module1, module1).getAnyOrNull(key)
            callback.invoke(value, null)
        }
    }

    override fun storageProviderDidSet(
        key: String?,
        value: Any?,
        module: String?,
        isShare: Boolean?,
        callback: (BridgeReply?) -> Unit
    ) {
        if (key == null) {
            callback.invoke(BridgeReply("key is null"))
            return
        }
        val realIsShare = isShare ?: false
        launchGlobalDefault {
            val module1 = module ?: DEFAULT_GNB_STORAGE_MODULE_NAME
            // A null value removes the key from the same storage that get and set use.
            if (value == null) {
                GDStorage.getStorage(!realIsShare, module1, module1).removeSync(key)
                callback.invoke(null)
                return@launchGlobalDefault
            }
            // Only Int, Float, Double, Boolean, String and Long are stored. Each one picks its
            // matching put…Sync call on the same storage that get reads from.
            when (value) {
                is Int -> GDStorage.getStorage(!realIsShare, module1, module1).putIntSync(key, value)
                is Float -> GDStorage.getStorage(!realIsShare, module1, module1)
                    .putFloatSync(key, value)

                is Double -> GDStorage.getStorage(!realIsShare, module1, module1)
                    .putDoubleSync(key, value)

                is Boolean -> GDStorage.getStorage(!realIsShare, module1, module1)
                    .putBooleanSync(key, value)

                is String -> GDStorage.getStorage(!realIsShare, module1, module1)
                    .putStringSync(key, value)

                is Long -> GDStorage.getStorage(!realIsShare, module1, module1).putLongSync(key, value)
                else -> {
                    // Any other type gets an error reply. In debug builds the block then also
                    // throws after that reply.
                    callback.invoke(BridgeReply("Android GDStorage 只支持基础类型"))
                    if (EnvironmentManager.getInstance().isDebug()) {
                        throw RuntimeException("GNB Storage 不支持非基础类型")
                    }
                    // Returning here skips the success reply below, so the caller gets only the
                    // error reply.
                    return@launchGlobalDefault
                }
            }
            callback.invoke(null)
        }
    }

    /**
     * The path of the named file in the module's file storage of the current user
     * ({filesDir}/GDStorage/{env}/tenant_X/user_Y/{name}).
     */
    override fun readFile(url: String, callback: (Any?, BridgeReply?) -> Unit) {
        if (url.isEmpty()) {
            callback.invoke(null, BridgeReply("name is empty"))
            return
        }
        launchGlobalDefault {
            // The name is joined to GDFileStorage.getStorageRootDir(true) without checking that
            // the file exists. For example, "a.txt" gives that root directory followed by /a.txt.
            callback.invoke(File(GDFileStorage.getStorageRootDir(true), url).absolutePath, null)
        }
    }

    companion object {
        private const val DEFAULT_GNB_STORAGE_MODULE_NAME = "gnb_default_storage_preference"
    }
}
