package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AssetIdModel(val id: String):Serializable {
}
