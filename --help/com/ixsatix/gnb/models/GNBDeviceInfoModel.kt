package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 */
data class GNBDeviceInfoModel(
    @SerializedName("device_id")
    val deviceId: String? = null, // 设备id
    @SerializedName("device_equipment")
    val deviceEquipment: String? = null, // 设备型号
    @SerializedName("os_version")
    val osVersion: String? = null, // 操作系统版本号
    @SerializedName("system_language")
    val systemLanguage: String? = null // 语言
)
