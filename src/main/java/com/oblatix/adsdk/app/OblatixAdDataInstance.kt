/*
 * Process-wide shared state for the ad SDK: the Application, a lazily built cache and Gson, the
 * stored application info and the privacy config. application stays null until init sets it along
 * with privacyConfig, starts SdkClientManager setup, then persists applicationInfo through
 * executeTask.
 */
package com.oblatix.adsdk.app

import android.app.Application

import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.cache.CacheContainer
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.ext.executeTask
import com.google.gson.Gson

object OblatixAdDataInstance {

    const val MODULE_NAME = "ad_sdk"
    var application: Application? = null
    val cacheData: CacheContainer by lazy {
        CacheContainer(MODULE_NAME)
    }

    val gson: Gson by lazy {
        Gson()
    }

    /**
     * Read once when the object is first touched; a fresh ApplicationInfo is used when nothing is
     * stored.
     */
    var applicationInfo: ApplicationInfo =
        OblatixAdVariable.APPLICATION_INFO.get() ?: ApplicationInfo()


    var privacyConfig: OblatixPrivacyConfig = object : OblatixPrivacyConfig {}
    fun init(application: Application, privacyConfig: OblatixPrivacyConfig) {
        this.application = application
        this.privacyConfig = privacyConfig

        SdkClientManager.initOaidSDK()
        SdkClientManager.initAdMark()

        executeTask {
            OblatixAdVariable.APPLICATION_INFO.set(applicationInfo)
        }

    }

}
