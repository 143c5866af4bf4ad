package com.ixsatix.foundations.sdk.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import app.common.log.AppLogger
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.shadowinterface.manager.ShadowManager

object DeviceIdGenerator {

    private const val DeviceId_KEY = "device_id"

    // 私有属性
    private var cachedDeviceId: String? = null
    /**
     * Lazy so the SharedPreferences file is opened only on first use, through the context from
     * IxsatixApplication.
     */
    private val prefsLazy = lazy { createPrefs() }
    private val prefs: SharedPreferences get() = prefsLazy.value

     private fun loadDeviceId(): String? {
        // 先从缓存加载
        if(cachedDeviceId!=null){
            return cachedDeviceId
        }

        // 尝试从旧的配置函数加载
        val legacyId = loadLegacyId()
        // The legacy store wins over the current one whenever the cache is empty. A non-empty
        // legacy ID is also copied into the current prefs.
        if(!legacyId.isNullOrEmpty()){
            cachedDeviceId =legacyId
            return cachedDeviceId
        }

        // 再尝试从SharedPreferences加载
        val value = prefs.getString(DeviceId_KEY, null)
        // A stored empty string is still cached here. getDeviceId then rejects it as blank and
        // regenerates.
        if(value!=null){
            AppLogger.log("DeviceIdGenerator", "从系统存储获取ID：$value")
            cachedDeviceId =value
            return cachedDeviceId
        }

        return null
    }

    private fun loadLegacyId(): String? {
        val appName = ShadowManager.getContainerBridge().getAppName()
        // Only these two app names have a legacy store; every other app goes straight to the
        // current prefs.
        if (appName != "huaban" && appName != "IxsaTix") {
            return null
        }
        val sp = ShadowManager.getGDKVStorageBridge().getNativeInstance(
            true, "DeviceId", null
        )
        val key = "device_id"
        val id = sp.getString(key, null)
        AppLogger.log("DeviceIdGenerator", "找到老ID：$id")
        if (id.isNullOrEmpty()) {
            return null
        }
        // 写入新地方
        saveDeviceId(id)
        return id
    }

    private fun createPrefs(): SharedPreferences =
        IxsatixApplication.getContext().getSharedPreferences("DeviceId", Context.MODE_PRIVATE)

    private fun saveDeviceId(id: String) {
        cachedDeviceId = id
        // commit() writes synchronously, so the ID is on disk before it is returned.
        prefs.edit().putString(DeviceId_KEY, id).commit()
        AppLogger.log("DeviceIdGenerator", "写入ID：$id")
    }

    fun getDeviceId(context: Context): String {

        // A blank or missing stored ID is treated as absent and a new one is generated.
        loadDeviceId()?.takeIf { it.isNotBlank() }?.let { return it }

        // 各项设备信息长度的个位数依次拼接
        val deviceInfo = "35" +
                Build.BOARD.length%10 + Build.BRAND.length%10 +
                Build.SUPPORTED_ABIS[0].length%10 +
                Build.DEVICE.length%10 + Build.DISPLAY.length%10 +
                Build.HOST.length%10 + Build.ID.length%10 +
                Build.MANUFACTURER.length%10 + Build.MODEL.length%10 +
                Build.PRODUCT.length%10 + Build.TAGS.length%10 +
                Build.TYPE.length%10 + Build.USER.length%10

        val infoString = deviceInfo +
                BrandUtils.getBrand(context).takeUnless {
                    StringUtils.isEmpty(it)
                }.orEmpty()

        // The "v2" prefix is followed by the MD5 hex of the device digits and brand.
        val deviceId = "v2" + Md5Utils.md5HexPadded(infoString)
        AppLogger.log("DeviceIdGenerator", "生成ID：$deviceId")
        saveDeviceId(deviceId)

        return deviceId
    }

}
