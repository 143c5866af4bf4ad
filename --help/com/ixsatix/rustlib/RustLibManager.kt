package com.ixsatix.rustlib

import com.ixsatix.rustlib.mobile.GdAbTestFfi
import com.ixsatix.rustlib.mobile.GdAccountFfi
import com.ixsatix.rustlib.mobile.GdConfigFfi
import com.ixsatix.rustlib.mobile.GdHttpFfi
import com.ixsatix.rustlib.mobile.GdHttpGlobalConfig
import com.ixsatix.rustlib.mobile.GdLocaleFfi
import com.ixsatix.rustlib.mobile.GdPayFfi
import com.ixsatix.rustlib.mobile.GdPermissionFfi
import com.ixsatix.rustlib.mobile.GdStorageFfi
import com.ixsatix.rustlib.mobile.GdWebOfflineFfi
import com.ixsatix.rustlib.mobile.GdWindFfi
import com.ixsatix.rustlib.mobile.GdXmpFfi
import com.ixsatix.rustlib.mobile.Gdossffi
import com.ixsatix.rustlib.platform.AppDelegate
import com.ixsatix.rustlib.platform.GdConfig
import com.ixsatix.rustlib.platform.GdPlatformException
import com.ixsatix.rustlib.platform.GdWebOfflineConfig
import com.ixsatix.rustlib.platform.GdWindInitConfig
import com.ixsatix.rustlib.platform.init

import kotlin.jvm.JvmStatic

/**
 * Each FFI handle below is created on first access, not when this object loads. Reading a handle
 * does not run its init call.
 */
object RustLibManager {

    @JvmStatic
    fun updateConfig(config: GdConfig): Boolean {
        return this.config.init(config)
    }

    @JvmStatic
    @Throws(GdPlatformException::class)
    fun initPlatform(appDelegate: AppDelegate) {
        init(appDelegate)
    }

    @JvmStatic
    fun initLocale(locale: String) {
        // The raw locale is normalized first, so input that cannot be resolved reaches the locale
        // FFI as "en-US".
        val rustLibLocale = locale.let { RustLocaleManager.resolveLocale(it) }
        this.locale.init(rustLibLocale)
    }

    @JvmStatic
    fun init(
        rustComponentEnabled: RustComponentEnabled,
        config: GdConfig,
        accountDeviceName: String,
        accountClientId: String,
        accountClientSecret: String,
        abPlatform: String,
        abProject: String,
        abAppKey: String,
        httpGlobalConfig: GdHttpGlobalConfig?,
        windConfig: GdWindInitConfig?,
        webOfflineConfig: GdWebOfflineConfig?
    ){
        // Each component is initialized only when its flag is set, in the order written here.
        if (rustComponentEnabled.config) {
            updateConfig(
                if (!rustComponentEnabled.configWithDeviceId) {
                    config.copy(deviceId = "")
                } else {
                    config
                }
            )

        }
        if (rustComponentEnabled.account) {
            account.init(
                deviceName = accountDeviceName,
                clientId = accountClientId,
                clientSecret = accountClientSecret
            )
        }
        // http, wind and webOffline also need a non-null config. With a null config they are
        // skipped silently even when enabled.
        if (rustComponentEnabled.http && httpGlobalConfig!=null) {
            http.init(httpGlobalConfig)
        }
        if (rustComponentEnabled.ab) {
            ab.init(
                abPlatform = abPlatform,
                appName = abProject,
                appKey = abAppKey
            )
        }
        if (rustComponentEnabled.oss) {
            oss.init()
        }
        if (rustComponentEnabled.wind && windConfig!=null) {
            wind.init(windConfig)
        }
        if (rustComponentEnabled.webOffline && webOfflineConfig!=null) {
            webOfflinePackage.init(webOfflineConfig)
        }

        if (rustComponentEnabled.xmp) {
            // xmp always gets RustXmpManager.defaultConfig(); no caller input reaches it.
            xmp.init(
                RustXmpManager.defaultConfig()
            )
        }

        if (rustComponentEnabled.permission) {
            permission.init()
        }
    }
    /**
     * Only ab and xmp are on by default, so a default instance initializes just those two.
     */
    data class RustComponentEnabled(
        val webOffline: Boolean = false,
        val config: Boolean = false,
        val configWithDeviceId: Boolean = false,
        val storage: Boolean = false,
        val http: Boolean = false,
        val ab: Boolean = true,
        val oss: Boolean = false,
        val wind: Boolean = false,
        val account: Boolean = false,
        val pay: Boolean = false,
        val xmp: Boolean = true,
        val permission: Boolean = false
    )
    /**
     * Kotlin's default lazy is synchronized, so concurrent first access still creates a single
     * instance.
     */
    private val webOfflinePackageDelegate = lazy { GdWebOfflineFfi() }
    val webOfflinePackage: GdWebOfflineFfi
        get() = webOfflinePackageDelegate.value

    private val configDelegate = lazy { GdConfigFfi() }
    val config: GdConfigFfi
        get() = configDelegate.value

    private val storageDelegate = lazy { GdStorageFfi() }
    val storage: GdStorageFfi
        get() = storageDelegate.value

    private val httpDelegate = lazy { GdHttpFfi() }
    val http: GdHttpFfi
        get() = httpDelegate.value

    private val abDelegate = lazy { GdAbTestFfi() }
    val ab: GdAbTestFfi
        get() = abDelegate.value

    private val ossDelegate = lazy { Gdossffi() }
    val oss: Gdossffi
        get() = ossDelegate.value

    private val windDelegate = lazy { GdWindFfi() }
    val wind: GdWindFfi
        get() = windDelegate.value

    private val accountDelegate = lazy { GdAccountFfi() }
    val account: GdAccountFfi
        get() = accountDelegate.value

    private val payDelegate = lazy { GdPayFfi() }
    val pay: GdPayFfi
        get() = payDelegate.value

    private val xmpDelegate = lazy { GdXmpFfi() }
    val xmp: GdXmpFfi
        get() = xmpDelegate.value

    private val permissionDelegate = lazy { GdPermissionFfi() }
    val permission: GdPermissionFfi
        get() = permissionDelegate.value

    private val localeDelegate = lazy { GdLocaleFfi() }
    val locale: GdLocaleFfi
        get() = localeDelegate.value
}
