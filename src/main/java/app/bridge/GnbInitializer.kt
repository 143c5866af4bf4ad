/*
 * Wires each BridgeDispatcher channel to a concrete implementation at startup. initialize stores
 * the application context, initializes ThemeManager, and then runs start. start registers the
 * network, upload, download, router, UI, account, media, config, permission, message, editor and
 * theme services in a fixed sequence, logging verbose progress lines along the way. The stored
 * context is shared state that is read only later, when the web media capture bridge asks for its
 * coordinator, so initialize must run before that request.
 */
package app.bridge

import android.content.Context
import app.bridge2.BridgeDispatcher
import app.common.log.AppLogger
import config.AppConfigManager
import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper
import com.ixsatix.app.platform.gnb.impl.AppJumpBridgeImpl
import com.ixsatix.app.platform.gnb.impl.OssFileDownloader
import com.ixsatix.app.platform.gnb.impl.PlatformInfoBridgeImpl
import com.ixsatix.app.platform.gnb.impl.RustABTestProvider
import com.ixsatix.app.platform.gnb.impl.RustGNBNetworkServiceObserverImpl
import com.ixsatix.app.platform.gnb.impl.RustGNBUploadServiceObserverImpl
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.gui.flutter.gnb.GNBUiServiceObserverImpl
import com.ixsatix.webeditor.gnb.services.GNBDamDownloadServiceObserverImpl
import com.ixsatix.webeditor.gnb.services.GNBEditorDamServiceObserverImpl
import com.ixsatix.webeditor.gnb.services.GNBEditorFeatureServiceObserverImpl
import com.ixsatix.rustaccount.gnb.impl.RustGNBAccountServiceObserverImpl
import com.ixsatix.rustaccount.gnb.impl.RustGNBLoginServiceObserverImpl
import com.ixsatix.rustaccount.gnb.impl.RustGNBOrganizationServiceObserverImpl
import com.huaban.android.media.capture.WebMediaCaptureProvider
import theme.ThemeManager

/**
 * GNB SDK 实现注册工具类
 *
 * 负责初始化并注册各种 GNB 服务实现
 */
object GnbInitializer {

    /**
     * Volatile so that a context written by initialize on one thread is visible to
     * buildCaptureOptions when it runs on another; it stays null until initialize runs.
     */
    @Volatile
    private var appContext: Context? = null

    /**
     * 初始化并注册 GNB 服务实现
     */
    fun initialize(context: Context) {
        // Keeps the application context rather than the passed one, since it is held for the
        // lifetime of this object.
        appContext = context.applicationContext
        // 初始化 ThemeManager
        ThemeManager.init(context)
        // 注册全部 GNB 服务
        start()
    }

    /**
     * 启动 GNB 服务注册
     */
    fun start() {
        // Calling start without initialize still registers everything but leaves appContext null,
        // so a later capture request fails inside buildCaptureOptions.
        registerCoreServices()
    }

    /**
     * 注册全部 GNB 服务实现
     */
    private fun registerCoreServices() {
        // 设置 Web 容器日志过滤器
        if (!EnvironmentManager.getInstance().isRelease()) {
            // The web log filter is installed only in non-release environments; release builds
            // leave GdLogDataWrapper.logProcessor as it was.
            GdLogDataWrapper.logProcessor = {
                filterWebLog(it)
            }
        }

        // 网络服务
        BridgeDispatcher.network.setService(
            RustGNBNetworkServiceObserverImpl(AppConfigManager.getInstance().getConfig()),
        )

        // 上传服务
        BridgeDispatcher.upload.setCallback(
            RustGNBUploadServiceObserverImpl(),
        )

        // 文件下载服务
        BridgeDispatcher.download.setCallback(
            OssFileDownloader(),
        )

        // 下载服务
        BridgeDispatcher.huabanDownload.setCallback(HuaBanDownloader())

        // 路由服务
        BridgeDispatcher.router.setCallback(
            RouterServiceImpl(),
        )

        // UI 服务
        BridgeDispatcher.ui.setService(GNBUiServiceObserverImpl())

        // The A/B test, settings jump and platform info bridges are the last three covered by the
        // verbose log line below.
        BridgeDispatcher.abTest.setCallback(RustABTestProvider())

        BridgeDispatcher.settings.setCallback(AppJumpBridgeImpl())

        BridgeDispatcher.application.setCallback(PlatformInfoBridgeImpl())

        AppLogger.verbose("GNBImpl", "GNB [Network, Upload, Download, Router, UI, Abtest, Setting, Application] initialized")

        // 账号相关服务
        BridgeDispatcher.account.setCallback(
            RustGNBAccountServiceObserverImpl(),
        )

        BridgeDispatcher.organization.setCallback(RustGNBOrganizationServiceObserverImpl())

        BridgeDispatcher.user.setCallback(RustGNBLoginServiceObserverImpl())

        AppLogger.verbose("GNBImpl", "GNB [Account, Org, User] initialized")

        // 媒体相关服务
        registerMediaServices()

        // Config is registered after the media group, followed by permission and message.
        BridgeDispatcher.config.setCallback(GnbConfigProvider())

        // 权限、消息通知
        BridgeDispatcher.permission.setCallback(PermissionProvider())
        BridgeDispatcher.message.setCallback(NotificationProvider())

        // 编辑器 DAM
        BridgeDispatcher.editorDam.setCallback(GNBEditorDamServiceObserverImpl())

        // 编辑器通用能力、DAM 视频下载
        BridgeDispatcher.editorFeature.setCallback(GNBEditorFeatureServiceObserverImpl())
        BridgeDispatcher.damDownload.setCallback(GNBDamDownloadServiceObserverImpl())

        // 主题
        BridgeDispatcher.theme.setCallback(ThemeBridge())
        AppLogger.verbose("GNBImpl", "GNB [Theme] initialized")
    }

    /**
     * 构建截取选项协调器
     */
    private fun buildCaptureOptions(): WebMediaCaptureProvider.WebMediaCaptureCoordinator {
        val provider = WebMediaCaptureProvider
        // The context is read when the coordinator is requested, not at registration; this throws
        // IllegalStateException if initialize has not stored a context yet.
        val context = appContext
            ?: throw IllegalStateException("GNB init lacks application context")
        return provider.getInstance(context)
    }

    /**
     * 注册媒体相关服务
     */
    fun registerMediaServices() {
        // 媒体选择服务
        BridgeDispatcher.huabanMedia.setCallback(MediaChooser())

        // 相册保存服务
        BridgeDispatcher.media.setCallback(MediaServiceImpl())

        // 媒体上传服务
        BridgeDispatcher.huabanUpload.setCallback(HuaBanUploader())

        // 网页媒体采集服务
        BridgeDispatcher.huabanWebMediaCapture.setCallback(
            WebMediaTaskBridge(::buildCaptureOptions),
        )

        // registerMediaServices is public and is also called from registerCoreServices, so each
        // call constructs and registers new instances of all four media bridges.
        AppLogger.verbose("GNBImpl", "GNB [Media, MosaicMedia, MosaicUpload, MosaicWebMediaCapture] initialized")
    }
}
