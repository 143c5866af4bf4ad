package app.common.storage

import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Named key-value stores of the app (see ShadowManager.getGDKVStorageBridge()); getInstance() is
 * the app's default one.
 */
object KeyValueStore {

    private const val DEFAULT_NAME = "app_key_value"

    @JvmStatic
    fun get(name: String): AbsShadowGDKVStorage = ShadowManager.getGDKVStorageBridge().getInstance(name)

    @JvmStatic
    fun getInstance(): AbsShadowGDKVStorage = get(DEFAULT_NAME)
}
