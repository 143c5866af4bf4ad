package com.oblatix.adsdk.biz.manager

import android.location.Location
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.kwad.sdk.api.KsCustomController

/**
 * Flags are read from privacyConfig on every call. A missing single identifier becomes an empty
 * string.
 */
class KsPrivacyController : KsCustomController() {
    override fun canReadLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun canUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun getImei(): String {
        return OblatixAdDataInstance.applicationInfo.imei ?: ""
    }

    /**
     * Always null, so only the single getImei value is supplied.
     */
    override fun getImeis(): Array<String>? {
        return null
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.applicationInfo.macAddress ?: ""
    }

    override fun getOaid(): String {
        return OblatixAdDataInstance.applicationInfo.oaid ?: ""
    }

    override fun getAndroidId(): String {
        return OblatixAdDataInstance.applicationInfo.androidId ?: ""
    }

    override fun canReadInstalledPackages(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }

    /**
     * This list is paired with canReadInstalledPackages, which reports the isCanUseAppList flag.
     */
    override fun getInstalledPackages(): List<String>? {
        return OblatixAdConfigManager.getInstalledPackages()
    }

    /**
     * This is null when LocalInfo holds no location.
     */
    override fun getLocation(): Location? {
        return LocalInfo.getInstance().location
    }

    /**
     * Network state access is always granted and is not tied to privacyConfig.
     */
    override fun canUseNetworkState(): Boolean {
        return true
    }

    override fun canUseMacAddress(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
    }

    override fun canUseStoragePermission(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }

    override fun canUseOaid(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseOaid
    }
}
