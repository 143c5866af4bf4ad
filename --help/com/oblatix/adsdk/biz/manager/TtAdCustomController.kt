package com.oblatix.adsdk.biz.manager

import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo

/**
 * 穿山甲自定义控制器
 */
class TtAdCustomController : TTCustomController() {
    /**
     * Each answer is read from privacyConfig on every call, so a settings change applies at the
     * SDK's next query.
     */
    override fun isCanUseLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun getTTLocation(): LocationProvider {
        return TTLocation(LocalInfo.getInstance().latitude, LocalInfo.getInstance().longitude)
    }

    override fun isCanUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    /**
     * Unknown identifiers fall back to an empty string, because these overrides return a non-null
     * String.
     */
    override fun getDevImei(): String {
        return OblatixAdDataInstance.applicationInfo.imei ?: ""
    }

    override fun alist(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }

    override fun isCanUseWifiState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWifiState
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.applicationInfo.macAddress ?: ""
    }

    override fun isCanUseWriteExternal(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }

    override fun getDevOaid(): String {
        return OblatixAdDataInstance.applicationInfo.oaid ?: ""
    }

    override fun isCanUseAndroidId(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
    }
}
