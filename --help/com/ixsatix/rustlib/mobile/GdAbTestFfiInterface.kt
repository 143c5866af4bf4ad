package com.ixsatix.rustlib.mobile

/**
 * Results come back as GdAbTestResponseModel, so check isSuccess and errorCode rather than waiting
 * for an exception.
 */
interface GdAbTestFfiInterface {
    fun startPeriodicTask()
    fun init(abPlatform: String, appName: String, appKey: String): GdAbTestResponseModel
    fun updateCacheIfNeeded(): GdAbTestResponseModel
    fun setNeedsUpdateCache(): GdAbTestResponseModel
    fun retrieveDataFromCache(): GdAbTestResponseModel
    fun getVariableValue(variableName: String, defaultValue: String): String
    fun getAllAbTags(): List<String>
    fun getAllOtherAbTags(): List<String>
    /**
     * May return null, so callers must handle the absent case.
     */
    fun getBackendTagsForUrl(path: String): String?
    fun setAccountInfo(userId: String, tenantId: String, isLogin: Boolean)
    fun setUpdatePeriod_WZ4Q5Ns(periodSeconds: Int): GdAbTestResponseModel
    companion object;
}
