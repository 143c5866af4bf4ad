package com.oblatix.adsdk.http.bean

import androidx.annotation.Keep

/**
 * The ad server's answer envelope: resultCode 0 is success, anything else a refusal described by
 * resultDes.
 */
@Keep
open class BaseResp {
    var resultCode: Int = 0
    var resultDes: String? = null

    val isSuccess: Boolean get() = resultCode == 0
}
