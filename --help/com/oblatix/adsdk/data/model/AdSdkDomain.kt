package com.oblatix.adsdk.data.model

import androidx.annotation.Keep

/**
 * domain stays null unless set; no default host is supplied here.
 */
@Keep
class AdSdkDomain {
    /**
     * 域名信息
     */
    var domain: String? = null
}
