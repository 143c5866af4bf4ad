package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.util.AdSdkManager
import com.jd.ad.sdk.bl.initsdk.JADPrivateController
import com.jd.ad.sdk.dl.baseinfo.JADLocation

/**
 * Permission answers come from privacyConfig and identifiers from applicationInfo. Missing
 * identifiers become empty strings.
 */
class JdPrivateController : JADPrivateController() {
    override fun isCanUseLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun isCanUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun getImei(): String {
        return OblatixAdDataInstance.applicationInfo.imei ?: ""
    }

    override fun getOaid(): String {
        return OblatixAdDataInstance.applicationInfo.oaid ?: ""
    }

    override fun getIP(): String {
        return AdSdkManager.getNetIP() ?: ""
    }

    /**
     * IP use is always allowed, regardless of privacyConfig. getIP returns an empty string when no
     * address is known.
     */
    override fun isCanUseIP(): Boolean {
        return true
    }

    override fun getLocation(): JADLocation {
        return JADLocation(
            LocalInfo.getInstance().latitude,
            LocalInfo.getInstance().longitude,
            LocalInfo.getInstance().radius
        )
    }
}
