package com.ixsatix.rustlib

import android.os.Build
import android.provider.Settings
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.rustlib.platform.GdConfig
import com.ixsatix.rustlib.platform.GdEnv
import com.ixsatix.rustlib.platform.GdRunningMode

object RustConfigManager {

    /**
     * Builds the native core's configuration from the app's: hosts, the organization coordinates,
     * the device and the screen. The device id is only handed over when withDeviceId is set.
     */
    @JvmStatic
    fun toRustConfig(config: GDConfig, withDeviceId: Boolean): GdConfig {
        val context = IxsatixApplication.getContext()
        val coordinate = config.orgCoordinateConfig ?: config.coordinateConfig
        val metrics = context.resources.displayMetrics
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        return GdConfig(
            env = GdEnv.values().firstOrNull { it.name.equals(config.windEnv, ignoreCase = true) } ?: GdEnv.PROD,
            runningMode = GdRunningMode.RELEASE,
            abHost = config.abTest?.abApi ?: "",
            umsHost = config.ums,
            damHost = config.orgDamUrl,
            ssoHost = config.orgSsoUrl,
            apiHost = config.api,
            windHost = config.windDataUrl,
            windCheckHost = config.windCheckUrl,
            baseFilesDir = context.filesDir.path,
            xChannelId = coordinate?.xChannelId ?: "",
            xBusinessId = coordinate?.xBusinessId ?: "",
            xBizCode = coordinate?.xBizCode ?: "",
            xEndpoint = coordinate?.xEndpoint ?: "",
            xRegionId = coordinate?.xRegionId ?: "",
            deviceId = if (withDeviceId) {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            } else {
                ""
            },
            osVer = Build.VERSION.RELEASE ?: "",
            osName = "android",
            projectVer = versionName,
            deviceType = "phone",
            manufacturer = Build.MANUFACTURER ?: "",
            productModel = Build.MODEL ?: "",
            channelCode = coordinate?.channel ?: "",
            project = config.windProject,
            screenWidth = metrics.widthPixels,
            screenHeight = metrics.heightPixels,
        )
    }
}
