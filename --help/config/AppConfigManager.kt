package config

import com.ixsatix.app.platform.shadow.GDConfig

/**
 * Holds the app's environment config (server addresses, account client, AB test names), with the
 * values that GDConfig gives.
 */
class AppConfigManager private constructor() {

    private val config: GDConfig = GDConfig()

    fun getConfig(): GDConfig = config

    companion object {
        private val instance = AppConfigManager()

        @JvmStatic
        fun getInstance(): AppConfigManager = instance
    }
}
