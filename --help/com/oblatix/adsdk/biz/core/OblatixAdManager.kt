package com.oblatix.adsdk.biz.core

/**
 * An ad manager that follows its host activity's lifecycle (AdLifeCycleManager drives it).
 */
interface OblatixAdManager {

    fun onHostStart()

    fun onHostResume()

    fun onHostPause()

    fun onHostStop()

    fun onHostDestroy()

    fun closeAd()

    fun release()
}
