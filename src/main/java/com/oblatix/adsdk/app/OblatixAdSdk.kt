/*
 * Entry point of the ad SDK. init checks the config, sets up MMKV and the RxJava error handler,
 * resolves the intl and test flags from the config or from values stored by an earlier run,
 * records the identifiers, then starts shared data, logging, ad config, cache cleanup, activity
 * lifecycle tracking and bidding tokens in that order. updateIntl and updateTest change the
 * environment at runtime and rebuild the API domain, log server and Retrofit cache through
 * updateUrl. The remaining methods delegate to OblatixAdConfigManager or AdLifeCycleManager.
 */
package com.oblatix.adsdk.app

import android.app.Application
import android.view.ViewGroup

import androidx.annotation.Keep

import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.http.core.RetrofitFactory
import com.oblatix.adsdk.lifecycle.ActivityLifeCycle
import com.oblatix.adsdk.lifecycle.AdLifeCycleManager
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.util.AdSdkManager
import com.oblatix.ezvizlog.OblatixLog
import com.tencent.mmkv.MMKV

import io.reactivex.plugins.RxJavaPlugins

@Keep
object OblatixAdSdk {

    private val TAG= "OblatixAdSdk"
    /**
     * 是否初始化成功
     */
    @Volatile
    private var init = false


    /**
     * 更新url
     */
    private fun updateUrl() {
        // Runs after Config.isIntl or Config.isTest has changed; the domain and the log server URL
        // are derived from the current flags, and RetrofitFactory.clearCache runs last.
        OblatixAdVariable.API_DOMAIN.set(OblatixAdVariable.getApiDomain())
        OblatixLog.setLogServer("${OblatixAdVariable.getApiBaseUrl()}ad/statistics")
        OblatixLog.setTimerInterval(if(Config.isTest) 3 * 1000L else 60 * 1000L)//测试环境3秒发一次，正式环境1分钟发一次
        RetrofitFactory.clearCache()
    }

    /**
     * 关闭广告
     *
     */
    fun closeAd(container: ViewGroup) {
        // Does nothing when no ad manager is registered for this container.
        AdLifeCycleManager.getAdManager(container)?.closeAd()
    }

    /**
     * 获取广告 config 数据
     *
     * @param key
     */
    fun getAdSdkConfig(key: String): String {
        return OblatixAdConfigManager.getAdConfig(key)
    }

    /**
     * SDK初始化
     */
    fun init(
        application: Application,
        param: OblatixAdSdkConfig
    ): Boolean {
        // Repeat calls return true without reading param, so a second config with different values
        // is ignored.
        if (init) {
            adLog("$TAG, 已初始化")
            return true
        }
        // mediaId is the only field checked; an empty one fails before any state is touched.
        if (param.mediaId.isEmpty()) {
            adLog("$TAG, 初始化失败，媒体ID为空")
            return false
        }
        adLog("$TAG, 初始化开始")
        // Any exception from the steps below is logged and swallowed; steps already done are not
        // undone, init stays false, the method returns false and a later call runs every step
        // again.
        try {
            Config.LOGGING = param.debug
            // mmkv 初始化
            MMKV.initialize(application)
            // rxjava
            RxJavaPlugins.setErrorHandler { obj: Throwable -> obj.printStackTrace() }
            //国际化环境切换
            Config.isIntl = if (param.isIntl == -1) {
                // -1 means the caller did not choose, so the stored flag is reused and a missing
                // value counts as false. Example: isIntl -1 with stored true gives true; isIntl 0
                // gives false whatever is stored.
                OblatixAdVariable.AD_INTL_ENV_ENABLE.get() == true
            } else {
                param.isIntl == 1
            }
            // Written back so a later launch that passes -1 picks up this choice.
            OblatixAdVariable.AD_INTL_ENV_ENABLE.set(Config.isIntl)
            //测试环境开关
            Config.isTest = if (param.isTest == -1) {
                // Same -1, 1, 0 rule as the intl flag.
                OblatixAdVariable.AD_TEST_ENV_ENABLE.get() == true
            } else {
                param.isTest == 1
            }
            OblatixAdVariable.AD_TEST_ENV_ENABLE.set(Config.isTest)
            //基本配置初始化
            LocalInfo.init(application)
            LocalInfo.getInstance().apply {
                initData()
                //用户ID
                setUserID(param.userId)
                //会话ID
                setSessionId(param.sessionId)
                //区域码信息
                setAreaID(param.areaId)
            }
            //必填参数，媒体ID
            OblatixAdVariable.MEDIA_ID.set(param.mediaId)
            // An empty oaidCert or wxAPPid leaves any previously stored value in place rather than
            // clearing it.
            if (param.oaidCert.isNotEmpty()) {
                OblatixAdVariable.OAID_CERT.set(param.oaidCert)
            }
            if (param.wxAPPid.isNotEmpty()) {
                OblatixAdVariable.WX_APPID.set(param.wxAPPid)
            }

            // Touching OblatixAdDataInstance here also runs its initialiser, which reads
            // APPLICATION_INFO from OblatixAdVariable.
            OblatixAdDataInstance.init(application, param.privacyConfig)
            //log初始化
            AdSdkManager.initLog(application, System.currentTimeMillis())
            AdSdkManager.initialize(
                application, application.packageName
            )
            //广告配置初始化
            OblatixAdConfigManager.init()

            //清除缓存文件
            OblatixAdResourceLoader.clearCacheFile()

            //注册Activity 生命周期监听
            application.registerActivityLifecycleCallbacks(ActivityLifeCycle())

            //获取竞价token
            SdkClientManager.loadBiddingTokens(true)

            // Set last, so it becomes true only when every step above completed without throwing.
            init = true
            adLog("$TAG, 初始化成功")
        } catch (e: Exception) {
            adLog("$TAG, 初始化失败:${e.message}")
        }

        return init
    }

    fun isInitSuccess(): Boolean {
        return init
    }

    fun isIntl(): Boolean {
        return Config.isIntl
    }


    fun isTest(): Boolean {
        return Config.isTest
    }


    /**
     * 广告开关切换
     *
     * @param isOblatixAd
     * @param on 广告开关是/否
     */
    fun updateAdSdkSwitch(
        isOblatixAd: Boolean,
        on: Boolean
    ) {
        OblatixAdConfigManager.setAdSwitchStatus(isOblatixAd, on)
    }

    /**
     * 运行时更新国际化环境
     * @param isIntl 是否是国际化环境
     */
    fun updateIntl(isIntl: Boolean) {
        // Unlike init, this always overwrites the stored flag and rebuilds URLs at once through
        // updateUrl; init itself never calls updateUrl.
        Config.isIntl = isIntl
        OblatixAdVariable.AD_INTL_ENV_ENABLE.set(Config.isIntl)
        updateUrl()
    }


    /**
     * 运行时更新测试环境
     */

    fun updateTest(isTest: Boolean) {
        // Same flow as updateIntl; the log timer interval chosen in updateUrl also depends on this
        // flag.
        Config.isTest = isTest
        OblatixAdVariable.AD_TEST_ENV_ENABLE.set(Config.isTest)
        updateUrl()
    }




    /**
     * @return 广告配置信息
     */
    fun getAdSdkConfig(): AdSdkConfigInfo? {
        return OblatixAdConfigManager.getAdSdkConfig()
    }



    fun getSdkVersion(): String {
        return "3.1.7.0521"
    }
}
