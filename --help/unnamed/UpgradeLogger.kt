package unnamed

import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.AppPlatformWindLogUtils
import java.util.UUID

/**
 * 负责上报应用升级相关的埋点日志，统一生成 traceId。
 */
class UpgradeLogger internal constructor(
    private val fromVersion: String,
    private val toVersion: String,
    private val forced: Boolean,
    private val apkUrl: String,
    private val localPath: String,
) {

    private val traceId: String by lazy { generateTraceId() }

    private fun generateTraceId(): String = UUID.randomUUID().toString()

    fun logUpgradeBegin() {
        AppLogger.v("UpdateLogger", "appUpgradeBegin")
        AppPlatformWindLogUtils.appUpgradeBegin(
            fromVersion,
            toVersion,
            forced,
            apkUrl,
            localPath,
            traceId
        )
    }

    fun logDownloadFailed(message: String?) {
        AppLogger.v("UpdateLogger", "appUpgradeDownloadFail")
        AppPlatformWindLogUtils.appUpgradeDownloadFailed(
            fromVersion,
            toVersion,
            forced,
            apkUrl,
            localPath,
            message,
            traceId
        )
    }

    fun logDownloadSuccess() {
        AppLogger.v("UpdateLogger", "appUpgradeDownloadSuccess")
        AppPlatformWindLogUtils.appUpgradeDownloadSuccess(
            fromVersion,
            toVersion,
            forced,
            apkUrl,
            localPath,
            traceId
        )
    }

    fun logDownloadWarn() {
        AppLogger.v("UpdateLogger", "appUpgradeDownloadWarn")
        AppPlatformWindLogUtils.appUpgradeDownloadWarn(
            fromVersion,
            toVersion,
            forced,
            apkUrl,
            localPath,
            traceId
        )
    }

}
