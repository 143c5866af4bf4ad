package com.oblatix.adsdk.app

import android.location.Location

/**
 * What the host lets the ad SDK and its networks read from the device, and the values the host hands
 * in itself where it reads them. Every member has a default, so a host overrides only what it
 * decides.
 */
interface OblatixPrivacyConfig {

    val isCanUseLocation: Boolean get() = true

    val isCanUsePhoneState: Boolean get() = true

    val isCanUseAndroidId: Boolean get() = true

    val isCanUseAppList: Boolean get() = true

    val isCanUseMacAddress: Boolean get() = true

    val isCanUseOaid: Boolean get() = true

    val isCanUseGaid: Boolean get() = true

    val isCanUseWifiState: Boolean get() = true

    val isCanUseWriteExternal: Boolean get() = true

    val isCanUseMark: Boolean get() = true

    val location: Location? get() = null

    val imei: String? get() = null

    val androidId: String? get() = null

    val oaid: String? get() = null

    val gaid: String? get() = null

    val macAddress: String? get() = null

    val appList: List<String>? get() = null
}
