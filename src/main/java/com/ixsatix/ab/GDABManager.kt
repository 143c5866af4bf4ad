/*
 * A lazily created singleton controller that keeps one ABDataManager for each user id and A/B
 * config pair. It chooses the organization or the regular config from the bridge on every call.
 * Every lookup goes through currentDataManager, so a change of user or org flag sends later calls
 * to a different cached manager. initABTest loads the current manager's cached data and then asks
 * ABCacheUpdater to refresh it.
 */
package com.ixsatix.ab

import com.ixsatix.app.platform.shadow.ABTestConfig
import com.ixsatix.foundations.framework.controller.IxsatixController
import com.ixsatix.shadowinterface.bridge.BridgeProvider

class GDABManager : IxsatixController() {

    @Volatile
    var isInit: Boolean = false

    /**
     * Key format is "userId_abKey_abName", and missing config parts become empty strings; guest 42
     * with no config gives "42__".
     */
    private fun buildCacheKey(): String {
        val abTestConfig: ABTestConfig? =
            if (BridgeProvider.getUserBridge()?.isOrg == true) {
                BridgeProvider.getEnvBridge().gdConfig.orgAbTest
            } else {
                BridgeProvider.getEnvBridge().gdConfig.abTest
            }

        val cachePrefix = abTestConfig?.abKey ?: ""

        val cacheName = abTestConfig?.abName ?: ""

        return "${getUserKey()}_${cachePrefix}_${cacheName}"
    }

    /**
     * Entries are added by currentDataManager and never removed, so each key seen keeps its
     * manager for the controller's lifetime.
     */
    private val dataManagers: HashMap<String, ABDataManager> by lazy {
        HashMap<String, ABDataManager>()
    }

    fun currentDataManager(): ABDataManager {
        val key = buildCacheKey()
        var dataManager = dataManagers[key]
        if (dataManager == null) {
            // Repeats buildCacheKey's config choice so that the new manager's project fields match
            // the key it is stored under.
            val abTestConfig: ABTestConfig? = if (BridgeProvider.getUserBridge()?.isOrg == true) {
                BridgeProvider.getEnvBridge().gdConfig.orgAbTest
            } else {
                BridgeProvider.getEnvBridge().gdConfig.abTest
            }
            val projectId = abTestConfig?.abKey ?: ""
            val projectName = abTestConfig?.abName ?: ""
            val urlPrefix = abTestConfig?.abApi ?: ""
            dataManager =
                ABDataManager(projectId, projectName, urlPrefix, getUserKey())
            dataManagers[key] = dataManager
        }

        return dataManager
    }

    private fun getUserKey(): String {
        // A missing user bridge or a null id falls back to 0, so all such callers share the "0"
        // key.
        val userKey = BridgeProvider.getUserBridge()?.getUserOrGuestId() ?: 0L
        return userKey.toString()
    }

    private val cacheUpdater: ABCacheUpdater = ABCacheUpdater(this)

    /**
     * 获取缓存的数据
     */
    fun getABData(): String? {
        return currentDataManager().getData()
    }

    /**
     * 初始化AB测试
     */
    fun initABTest() {
        // Volatile flag, set before loading so other threads see initialization has begun.
        isInit = true
        // 获取缓存数据
        currentDataManager().loadData()
        // 更新远程的数据到本地
        cacheUpdater.tryUpdate()
    }

    fun setNeedsUpdateCache() {
        cacheUpdater.update(false)
    }

    /**
     * 根据id获取对应的AB测试数据
     */
    fun getABTagsWithEventId(eventId: Int): Array<String>? {
        return currentDataManager().getABTagsWithEventId(eventId)
    }

    /**
     * 获取AB测试
     */
    fun getABTest(type: String): ABTestBean? {
        return currentDataManager().getABTest(type)
    }

    fun getABTagsWithPath(path: String): String? {
        return currentDataManager().getABTagsWithPath(path)
    }

    fun getVariableValue(key: String, defaultValue: String?): String? {
        // Goes through the singleton rather than this instance; the default is used only when no
        // experiment matches, and a match with a null variableValue returns null.
        val abTest = getInstance().getABTest(key) ?: return defaultValue
        return abTest.variableValue
    }

    companion object {
        private val instanceLazy: Lazy<GDABManager> = lazy { GDABManager() }
        fun getInstance(): GDABManager {
            return instanceLazy.value
        }
    }
}
