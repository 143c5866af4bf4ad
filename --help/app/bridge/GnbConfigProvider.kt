package app.bridge

import app.bridge3.ReadyListener
import app.reply.BridgeReply
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.framework.http.HttpDeviceInfo
import com.ixsatix.gnb.models.GNBConfigModelModel
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Supplies the GNB environment configuration of the app.
 */
internal class GnbConfigProvider : ReadyListener {
    override fun onReady(callback: (GNBConfigModelModel?, BridgeReply?) -> Unit) {
        val gdConfig: GDConfig =
            ShadowManager.getEnvBridge().gdConfig
        // Any environment not listed, including unknown ones, is reported as "prod".
        val environment: String = when (EnvironmentManager.getInstance().environment) {
            EnvironmentManager.Environment.DEVELOP -> "dev"
            EnvironmentManager.Environment.FAT -> "fat"
            EnvironmentManager.Environment.PRE_PRODUCT -> "stage"
            else -> "prod"
        }
        // Lowercased so that consumers see one casing.
        val build = EnvironmentManager.getInstance().appConfig.buildType.lowercase()
        val h5Api = gdConfig.orgUrl
        val androidApi = gdConfig.huabanAPi
        // This is null when orgCoordinateConfig is null.
        val mobGrowingId = gdConfig.orgCoordinateConfig?.xChannelId
        val appInstallId = HttpDeviceInfo.getInstallId(IxsatixApplication.getContext())
        // The arguments are positional, so this order must match the model's constructor.
        val envMap = GNBConfigModelModel(
            environment,
            build,
            mobGrowingId,
            h5Api,
            androidApi,
            appInstallId
        )
        // A null reply means success.
        callback.invoke(envMap, null)
    }
}
