package com.oblatix.adsdk.biz.manager

import android.location.Location
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.ubixnow.core.api.UMNPrivacyConfig

/**
 * Flags are read from privacyConfig on every call. Values come from applicationInfo or LocalInfo.
 */
class UbixNowPrivacyConfig : UMNPrivacyConfig() {
    override fun isCanUseLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun getLocation(): Location? {
        return LocalInfo.getInstance().location
    }

    override fun isCanUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun getDevImei(): String? {
        return OblatixAdDataInstance.applicationInfo.imei ?: ""
    }

    /**
     * isO always returns false, regardless of privacyConfig, while getO still returns the stored
     * oaid.
     */
    override fun isO(): Boolean {
        return false
    }

    /**
     * getO and getA may return null. Unlike the IMEI and MAC getters, they have no empty-string
     * fallback.
     */
    override fun getO(): String? {
        return OblatixAdDataInstance.applicationInfo.oaid
    }

    override fun isA(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
    }

    override fun getA(): String? {
        return OblatixAdDataInstance.applicationInfo.androidId
    }

    override fun isW(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWifiState
    }

    override fun getAppList(): List<String>? {
        return OblatixAdConfigManager.getInstalledPackages()
    }

    override fun appList(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }

    override fun isCanUseMacAddress(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
    }

    override fun getMacAddress(): String? {
        return OblatixAdDataInstance.applicationInfo.macAddress ?: ""
    }

    override fun isCanUseWriteExternal(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }
}
