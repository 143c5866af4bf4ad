/*
 * Calls RustLibManager and its helper managers to check what the native core hands back. The calls
 * cover init with component switches, per-module storage, locale resolution, event queueing and
 * upload, and web offline package info. They also cover permissions, the platform delegate and the
 * system network provider. Results are read from RustLibManager's shared members, so state set by
 * one init stays visible after the next. The first test relies on that.
 */
package com.ixsatix.rustlib

import android.content.ContentProvider
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.rustlib.mobile.GdWindException
import com.ixsatix.rustlib.platform.GdPermissionCode
import com.ixsatix.rustlib.platform.GdWebOfflineConfig
import com.ixsatix.rustlib.platform.GdWindRequestModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The native core's jobs, through the generated bindings and the stand-in library they load.
 */
@RunWith(RobolectricTestRunner::class)
class RustLibManagerTest {

    @Test
    fun initHandsOnlyEnabledComponentsTheirConfig() {
        val gdConfig = GDConfig().apply { windEnv = "test" }
        // Local helper: every call passes the same config and differs only in the enabled switches
        // and the default web offline package's version, which also forms its path.
        fun init(enabled: RustLibManager.RustComponentEnabled, version: String) = RustLibManager.init(
            enabled,
            RustConfigManager.toRustConfig(gdConfig, false),
            "device", "client", "secret", "android", "project", "key",
            RustHttpManager.globalConfig(),
            RustWindManager.windInitConfig(gdConfig),
            GdWebOfflineConfig("/root", "biz", "app", "1.0", "test", version, "/pkg/$version"),
        )
        init(RustLibManager.RustComponentEnabled(webOffline = true, config = true, http = true, wind = true, account = true, permission = true), "0.1.0")
        // Only webOffline is switched off here; the other switches keep their default values.
        init(RustLibManager.RustComponentEnabled(webOffline = false), "0.2.0")
        // The web offline core reports the default package it was handed as the latest one; the
        // second init left it alone.
        assertEquals("0.1.0", RustLibManager.webOfflinePackage.getLatestVersion())
        // Both values still come from the first init, so a component disabled in a later init
        // keeps what it was given before.
        assertEquals("/pkg/0.1.0", RustLibManager.webOfflinePackage.getLatestVersionPath())
    }

    @Test
    fun storageKeepsValuesPerModuleAndScope() {
        val storage = RustLibManager.storage
        // The same module and key are written in both scopes, with different value types.
        storage.writeString(false, "rust_test", "name", "花瓣")
        storage.writeVecI32(true, "rust_test", "name", listOf(1, 2))
        assertEquals("花瓣", storage.readString(false, "rust_test", "name"))
        assertEquals(listOf(1, 2), storage.readVecI32(true, "rust_test", "name"))
        // Reading the string entry as an i32 gives null, not a conversion or an exception.
        assertNull(storage.readI32(false, "rust_test", "name"))
        storage.delete(false, "rust_test", "name")
        // Deleting in the false scope leaves the true scope's entry in place, so the scopes are
        // kept apart.
        assertFalse(storage.contains(false, "rust_test", "name"))
        assertTrue(storage.contains(true, "rust_test", "name"))
    }

    @Test
    fun resolvedLocaleReachesTheNativeCore() {
        // zh_HK is resolved rather than passed through: the core reports zh-TW, which is split
        // into language and region below.
        RustLibManager.initLocale("zh_HK")
        assertEquals("zh-TW", RustLocaleManager.getLocale())
        assertEquals("zh", RustLocaleManager.getLanguage())
        assertEquals("TW", RustLocaleManager.getRegion())
        // An unknown locale falls back to en-US.
        assertEquals("en-US", RustLocaleManager.resolveLocale("xx"))
    }

    @Test
    fun windQueuesEventsButCannotUploadThemOffline() {
        val config = RustWindManager.windInitConfig(GDConfig().apply { windEnv = "prod" })
        // The wind database directory ends with the environment name followed by wind, here
        // /prod/wind.
        assertTrue(config.dbDir.endsWith("/prod/wind"))
        RustLibManager.wind.init(config)
        RustLibManager.wind.commit(GdWindRequestModel("page_view", 1, "home", 0L, "{}"))
        try {
            // flush must throw UploadFailed; if it returns normally, the next line fails the test.
            RustLibManager.wind.flush()
            fail("flush uploaded without a network")
        } catch (e: GdWindException.UploadFailed) {
            // v2 carries the failure's message.
            assertEquals("no network", e.v2)
        }
    }

    @Test
    fun webOfflineConfigCarriesTheAppsDefaultPackage() {
        // The version and path handed to the config come back as the latest package.
        val config = RustWebOfflineManager.webOfflineConfig(GDConfig(), "0.82.96", "/offline/default")
        RustLibManager.webOfflinePackage.init(config)
        assertEquals("0.82.96", RustLibManager.webOfflinePackage.getLatestVersion())
        assertEquals("/offline/default", RustLibManager.webOfflinePackage.getLatestVersionPath())
    }

    @Test
    fun permissionsAreDisallowedWhileSignedOut() {
        // While signed out the code is PERMISSION_DISALLOW; refresh then only has to return
        // without throwing.
        assertEquals(GdPermissionCode.PERMISSION_DISALLOW, RustPermissionManager.permissionTypeWithCode("export_hd"))
        RustPermissionManager.refresh()
    }

    @Test
    fun platformTakesTheAppDelegate() {
        val delegate = RustPlatformManager.appDelegate()
        RustLibManager.initPlatform(delegate)
        // The delegate reports en as the system language in this test environment.
        assertEquals("en", delegate.getSystemLanguage())
    }

    @Test
    fun systemNetworkProviderHandsOverProxyAndRoots() {
        // Loaded by name with an unchecked cast, so setupContentProvider gets a ContentProvider
        // class.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.ixsatix.rustlib.RustSystemNetwork") as Class<ContentProvider>
        // Creating the provider, which also runs its onCreate, must succeed.
        assertTrue(Robolectric.setupContentProvider(type) != null)
        // A snapshot that is no JSON object is refused, as the provider's fallback expects.
        assertFalse(RustLibManager.http.initSystemProxy("direct"))
    }
}
