package com.ixsatix.rustlib

import app.bridge2.BridgeDispatcher
import app.common.coroutine.launchGlobalDefault
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.common.log.AppLogger
import app.common.toast.ToastUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper
import com.ixsatix.analytics.android.sdk.analyticsa.RustLibWindLogUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUtils
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonParser
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.rustevent.abtest.AbtestDataUpdateEvent
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.rustevent.account.SwitchOrgBeforeEvent
import com.ixsatix.rustevent.account.UserInfoUpdateEvent
import com.ixsatix.rustlib.platform.AppDelegate
import com.ixsatix.rustlib.platform.AppEvent
import com.ixsatix.rustlib.platform.AppLog
import com.ixsatix.rustlib.platform.AppLogLevel
import com.ixsatix.rustlib.platform.AppReport
import com.ixsatix.rustlib.platform.GdPlatformException
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.delay

object RustPlatformManager {

    private const val TAG: String = "RustPlatformManager"

    /**
     * Default sink for Rust report logs, and a var so it can be replaced. VERBOSE and any unlisted
     * level are sent as "DEBUG". Every record goes to the "sls" store with the fixed message "-"
     * and the event name as the log type.
     */
    var reportLogCallback: (AppLogLevel, String, String, Map<String, Any>) -> Unit = { level, eventName, module, params ->
        val levelName = when(level) {
            AppLogLevel.VERBOSE -> "DEBUG"
            AppLogLevel.DEBUG -> "DEBUG"
            AppLogLevel.INFO -> "INFO"
            AppLogLevel.WARN -> "WARN"
            AppLogLevel.ERROR -> "ERROR"
            else -> "DEBUG"
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module(module)
            .logType(eventName)
            .message("-")
            .level(levelName)
            .attributes(params)
            .onTrackLog()
    }// 全局埋点回调

    /**
     * Dispatches Rust account and AB-test events by name, and names not listed here are ignored.
     * Within each branch the native bridge is notified first, then EventDispatcher, then Flutter.
     */
    var onEvent: (String, String?) -> Unit = { eventName, params ->
        when (eventName) {
            "login" -> {
                BridgeDispatcher.user.postLoginDidSuccessEvent()
                EventDispatcher.getDefault().post(LoginEvent())
                sendEventToFlutter("ixsatix.patform.userLoginStateChangedEvent", params)
            }
            "logout" -> {
                //登出
                BridgeDispatcher.user.postDidLogoutEvent(params ?: "{}");
                // The bridge above receives "{}" for null params, but LogoutEvent receives "".
                EventDispatcher.getDefault().post(LogoutEvent(params ?: ""))
                JsonUtils.getInstance().toMap<Any>(params)
                sendEventToFlutter("ixsatix.patform.userLogoutStateChangedEvent", params)
            }
            "switch_org_before" -> {
                EventDispatcher.getDefault().post(SwitchOrgBeforeEvent())
            }
            "user_info_update" -> {
                BridgeDispatcher.user.postUserInfoDidChangeEvent()
                EventDispatcher.getDefault().post(UserInfoUpdateEvent())
            }
            "switch_org_after" -> {
                EventDispatcher.getDefault().post(SwitchOrgAfterEvent())
            }
            "abtest_data_updated" -> {
                // If toMap yields null, the map is empty and all three update flags read false.
                val paramMap: Map<String, Any> = JsonUtils.getInstance().toMap(params) ?: emptyMap()
                EventDispatcher.getDefault().post(AbtestDataUpdateEvent(
                    paramMap["update_frontend"].toBoolean(),
                    paramMap["update_backend"].toBoolean(),
                    paramMap["update_variable"].toBoolean(),
                ))
                sendEventToFlutter("ixsatix.ab.changeEvent", params)
            }
        }
    }

    /**
     * Only Boolean true or the exact string "true" count as true. "TRUE", 1 and null give false.
     */
    private fun Any?.toBoolean(): Boolean {
        return this == true || this == "true"
    }

    private fun sendEventToFlutter(eventName: String, event: String?) {
        val params: Map<String, Any?> =  JsonUtils.getInstance().toMap(event)
        ShadowManager.getFlutterBridge().sendEvent(eventName, params)
    }

    fun onInitSuccess() {
        AppLogger.info(TAG, "RustPlatformManager init success")
    }

    fun onInitError(e: GdPlatformException) {
        // The wind report is sent 2000 ms later on a global coroutine, while the toast and error
        // log below run immediately on the calling thread.
        launchGlobalDefault {
            delay(2000)
            //wind 上报
            RustLibWindLogUtils.rustInitError(e.message)
        }
        ToastUtils.showText("RustPlatformManager init error, " + e.message)
        AppLogger.error(TAG, "RustPlatformManager init error, " + e.message)
    }

    fun appDelegate(): AppDelegate {
        return object : AppDelegate {
            override fun getAb(key: String): String {
                return ShadowManager.getABBridge().getVariableValue(key, "")
            }

            override fun getAuthorization(): String {
                // With no token the header is "Bearer " followed by nothing.
                return "Bearer ${ShadowManager.getUserBridge().userToken ?: ""}"
            }

            /**
             * Guests are identified by the device id.
             */
            override fun getGuestToken(): String {
                return BrandUtils.getDeviceId(IxsatixApplication.getContext())
            }

            override fun getNetwork(): String {
                return NetworkUtils.getNetworkTypeString(IxsatixApplication.getContext())
            }

            override fun getSystemLanguage(): String {
                // Uses only the language code of the first configured locale, e.g. "zh" for zh-CN.
                return IxsatixApplication.getContext().resources.configuration.locales.get(0).language
            }

            override fun getUserAgent(): String {
                return HttpUtils.getUserAgent(IxsatixApplication.getContext())
            }

            override fun log(appLog: AppLog) {
                when (appLog.level) {
                    AppLogLevel.VERBOSE -> AppLogger.verbose(appLog.tag, appLog.message)
                    AppLogLevel.DEBUG -> AppLogger.debug(appLog.tag, appLog.message)
                    AppLogLevel.INFO -> AppLogger.info(appLog.tag, appLog.message)
                    AppLogLevel.WARN -> AppLogger.warn(appLog.tag, appLog.message)
                    AppLogLevel.ERROR -> AppLogger.error(appLog.tag, appLog.message)
                }
            }

            override fun onEvent(appEvent: AppEvent) {
                // Reads the onEvent property at call time, so replacing onEvent also changes what
                // the Rust delegate triggers.
                onEvent.invoke(appEvent.name, appEvent.params)
            }

            override fun reportLog(appReport: AppReport) {
                // Null, empty or failing params all become an empty map. A parse failure is
                // printed, but the report is still sent.
                val params: Map<String, Any> = try {
                    appReport.params?.let {
                        if (it.isNotEmpty()) {
                            JsonParser.getInstance().parseMap(it)
                        } else {
                            emptyMap()
                        }
                    } ?: emptyMap()
                } catch (t: Throwable) {
                    t.printStackTrace()
                    emptyMap()
                }
                reportLogCallback(appReport.level,
                    appReport.eventName,
                    appReport.module,
                    params)
            }

            override fun thirdPay(params: String): Boolean {
                return true
            }
        }
    }
}
