/*
 * Runs the app's startup setup in a fixed order. First come the bridge, the image loader and a
 * router interceptor that hands every route to Flutter. Next is the native core: the platform
 * delegate goes in first, the device locale next and the components last, all configured from one
 * app config. After that it sets Umeng logging and pre-init, the RxJava error handler and the
 * debug lifecycle hooks. Last it queues a locale callback that updates the native core, starts
 * RestoreMainActivity and tells Flutter the new language and country.
 */
package com.huaban.android

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import app.bridge.GnbInitializer
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.module.common.debug.registerDebugLifecycle
import com.ixsatix.rustaccount.RustAccountManager
import com.ixsatix.rustlib.RustConfigManager
import com.ixsatix.rustlib.RustHttpManager
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.RustLocaleManager
import com.ixsatix.rustlib.RustPlatformManager
import com.ixsatix.rustlib.platform.GdPlatformException
import com.ixsatix.rustlib.RustWebOfflineManager
import com.ixsatix.rustlib.RustWindManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.huaban.android.ui.RestoreMainActivity
import com.umeng.commonsdk.UMConfigure
import config.AppConfigManager
import flutter.bridge.FlutterBridge
import io.reactivex.internal.functions.Functions
import locale.LocaleManager
import com.huaban.android.vendors.MediaLoader
import io.reactivex.plugins.RxJavaPlugins
import router.AppRouter
import routing.RouteInterceptor

@Keep
@InitComponent(initTiming = "beforeAppCreate", priority = 1000)
class HuabanAppLaunch : IComponentInit {

    override fun init(application: Application) {
        GnbInitializer.initialize(application)
        // Fresco, with the pipeline of the older screens' image views (as the older app's start set it up).
        MediaLoader(application).initialize()
        AppRouter.addInterceptors(listOf(RoutePushHandler()))
        
        // One config supplies the native core's settings, the account client id and secret, the
        // A/B keys, and the wind and web-offline setups below.
        val gdConfig = AppConfigManager.getInstance().getConfig()

        // Every component is turned on; the same object goes to init, and its wind flag is
        // reported again after init returns.
        val enabled = RustLibManager.RustComponentEnabled(
            account = true,
            webOffline = true,
            configWithDeviceId = true,
            http = true,
            config = true,
            storage = true,
            wind = true,
        )
        // The native core logs, reports and asks for tokens through the platform delegate, so it is
        // handed over before the components start.
        try {
            RustLibManager.initPlatform(RustPlatformManager.appDelegate())
            RustPlatformManager.onInitSuccess()
        } catch (e: GdPlatformException) {
            // A platform failure is only reported, so startup still goes on to set the locale and
            // init the components.
            RustPlatformManager.onInitError(e)
        }
        // The device's default locale goes in as a language tag such as "en-US".
        RustLibManager.initLocale(java.util.Locale.getDefault().toLanguageTag())
        // Without an abTest section, abProject and abAppKey are passed as empty strings rather
        // than null.
        RustLibManager.init(
            enabled,
            config = RustConfigManager.toRustConfig(gdConfig, false),
            accountDeviceName = RustAccountManager.accountDeviceName(),
            accountClientId = gdConfig.accountClientId,
            accountClientSecret = gdConfig.accountClientSecret,
            abPlatform = "android",
            abProject = gdConfig.abTest?.abName.orEmpty(),
            abAppKey = gdConfig.abTest?.abKey.orEmpty(),
            httpGlobalConfig = RustHttpManager.globalConfig(),
            windConfig = RustWindManager.windInitConfig(gdConfig),
            webOfflineConfig = RustWebOfflineManager.webOfflineConfig(
                config = gdConfig,
                appVersion = AppInfo.INSTANCE.version,
                defaultPackageDir = AppInfo.INSTANCE.defaultPackageDir,
            ),
        )
        // Called only after init returns; here it gets true because wind is enabled above.
        RustWindManager.onWindInitialized(enabled.wind)
        UMConfigure.setLogEnabled(EnvironmentManager.getInstance().isDebug())
        UMConfigure.preInit(application, null, ShadowManager.getPlatformBridge().getAPKChannelName())
        // RxJava errors that have no subscriber left to reach go to a consumer that ignores them,
        // instead of the default path that hands them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer())
        application.registerDebugLifecycle()
        LocaleManager.instance.runWhenReady {
            // The native core follows the app's new language and country.
            RustLocaleManager.update(LocaleManager.instance.currentLocale)
            // The new task flag lets startActivity work from a context that is not an Activity;
            // with no context, the rest of the callback is skipped, including the Flutter event.
            val activity = IxsatixApplication.getContext() ?: return@runWhenReady
            activity.startActivity(Intent(activity, RestoreMainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            FlutterBridge.instance.sendEvent(
                "ixsatix.i18n.updateLocalEvent",
                mapOf(
                    "lang" to LocaleManager.instance.language,
                    "country" to LocaleManager.instance.country,
                )
            )
        }
    }

    class RoutePushHandler : RouteInterceptor {
        /**
         * This forwards fullPath and params to Flutter's router and ignores context. Returning true
         * for every path sends all routes this way.
         */
        override fun intercept(context: Context?, path: String, params: Map<*, *>, fullPath: String): Boolean {
            FlutterBridge.instance.invokeFlutterMethod("route/pushRoute", mapOf("url" to fullPath, "params" to params))
            return true
        }
    }
}
