/*
 * Forwards tab bar state queries and show or hide requests to the attached observer. Each action
 * has a callback form passed straight through and a map form that ignores its map argument. The
 * map form wraps the result with ResultUtils.resultWithData, putting the state under the key state
 * for the query and passing an empty data map otherwise.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils

class GNBTabServiceImpl : TabService {
    /**
     * While this is null, all calls do nothing and no callback ever fires.
     */
    override var observer: TabProviderObserver? = null
    override fun getTabBarState(callback: (state: Number?, CallbackError?) -> Unit) {
        observer?.tabProviderDidGetTabBarState(callback)
    }

    override fun getTabBarStateWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.tabProviderDidGetTabBarState { state, err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf("state" to state), err))
        }
    }

    override fun hideTabBar(callback: (CallbackError?) -> Unit) {
        observer?.tabProviderDidHideTabBar(callback)
    }

    override fun hideTabBarWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.tabProviderDidHideTabBar { err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf(), err))
        }
    }

    override fun showTabBar(callback: (CallbackError?) -> Unit) {
        observer?.tabProviderDidShowTabBar(callback)
    }

    override fun showTabBarWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.tabProviderDidShowTabBar { err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf(), err))
        }
    }
}
