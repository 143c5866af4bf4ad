/*
 * Routes settings queries to the registered SettingsObserver. The typed methods pass the caller's
 * callback straight through. The WithMap variants ignore their input map and wrap a map-style
 * callback in an adapter. That adapter packs the observer's reply values under fixed keys and
 * hands them, with the error, to ResultUtils.resultWithData. If no observer is set, nothing is
 * forwarded and no callback runs.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBSettingsVersionModel

/**
 * 设置
 *
 */
class GNBSettingsServiceImpl : SettingsService {
    override var observer: SettingsObserver? = null

    /**
     * 获取 API 域名类型
     * @param callback 回调 hostType: API域名类型
     */
    override fun apiHostType(callback: (String?, CallbackError?) -> Unit) {
        observer?.settingsProviderDidApiHostType(callback)
    }

    private class ApiHostTypeCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (String?, CallbackError?) -> Unit {
        /**
         * Stores the reply under "hostType", including when it is null. For example, hostType
         * "test" with no error gives a data map {"hostType":"test"} before wrapping.
         */
        override fun invoke(hostType: String?, error: CallbackError?) {
            val dataMap = HashMap<String, Any?>()
            dataMap["hostType"] = hostType
            this.callback.invoke(ResultUtils.resultWithData(dataMap, error))
        }
    }
    override fun apiHostTypeWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // The input map is not read; the query takes no arguments.
        observer?.settingsProviderDidApiHostType(ApiHostTypeCallback(callback))
    }

    /**
     * 检查应用版本更新
     * @param callback 回调
     */
    override fun checkUpdate(
        callback: (
            currentVersion: String?,
            shouldUpdate: Boolean?,
            isForce: Boolean?,
            isManual: Boolean?,
            versionInfo: GNBSettingsVersionModel?,
            error: CallbackError?
        ) -> Unit
    ) {
        observer?.settingsProviderDidCheckUpdate(callback)
    }

    private class CheckUpdateCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (String?, Boolean?, Boolean?, Boolean?, GNBSettingsVersionModel?, CallbackError?) -> Unit {
        /**
         * Every reply value is written under its parameter name, so the keys are present even when
         * their values are null.
         */
        override fun invoke(
            currentVersion: String?,
            shouldUpdate: Boolean?,
            isForce: Boolean?,
            isManual: Boolean?,
            versionInfo: GNBSettingsVersionModel?,
            error: CallbackError?
        ) {
            val dataMap = HashMap<String, Any?>()
            dataMap["currentVersion"] = currentVersion
            dataMap["shouldUpdate"] = shouldUpdate
            dataMap["isForce"] = isForce
            dataMap["isManual"] = isManual
            // The version model is converted to a map by ResultUtils.covertModelToMap, so the
            // result holds plain map data rather than the model object.
            dataMap["versionInfo"] = ResultUtils.covertModelToMap(versionInfo)
            this.callback.invoke(ResultUtils.resultWithData(dataMap, error))
        }
    }
    override fun checkUpdateWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.settingsProviderDidCheckUpdate(CheckUpdateCallback(callback))
    }
}
