package com.oblatix.adsdk.data.model

import androidx.annotation.Keep

@Keep
class PackageName {
    var pname : String? = ""
    var pcode : String? = ""
}
