package com.oblatix.adsdk.data.model

import androidx.annotation.Keep

/**
 * Description :定位数据模型
 */
@Keep
class LocationInfo(country: String?,province: String?,city: String?,area: String?) {
    //国家
    var country : String? = country
    //省份
    var province : String? = province
    //城市
    var city : String? = city
    //区
    var area : String? = area
}
