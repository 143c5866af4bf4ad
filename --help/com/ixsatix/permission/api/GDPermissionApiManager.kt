package com.ixsatix.permission.api

import callback.ApiCallback
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.permission.model.OrgUserPermissions
import com.ixsatix.permission.model.TouchPoints
import com.ixsatix.rustaccount.shadow.GDLoginCallback

class GDPermissionApiManager : BaseApiManager() {

    /**
     * Turns a list result into exactly one call on the login callback: success with the list, or
     * failure.
     */
    class OrgPermissionsCallback(private val callback: GDLoginCallback<List<OrgUserPermissions>>) :
            ApiCallback<List<OrgUserPermissions>?>() {

        /**
         * A null body counts as a failure with code -1, so the caller never receives a null list.
         */
        override fun onSuccess(t: List<OrgUserPermissions>?) {
            t?.also {
                callback.onLoginSuccess(it)
            } ?: kotlin.run {
                callback.onLoginFailure(-1, "请求异常")
            }
        }

        override fun onFailure(e: ApiException?) {
            // A null exception, or one without a code or message, falls back to -1 and the same
            // message used for a null body.
            callback.onLoginFailure(e?.code ?: -1, e?.msg ?: "请求异常")
        }

    }

    class TouchPointsCallback(private val callback: GDLoginCallback<TouchPoints>) :
            ApiCallback<TouchPoints>() {
        override fun onSuccess(t: TouchPoints?) {
            t?.also {
                callback.onLoginSuccess(it)
            } ?: kotlin.run {
                callback.onLoginFailure(-1, "请求异常")
            }
        }

        override fun onFailure(e: ApiException?) {
            callback.onLoginFailure(e?.code ?: -1, e?.msg ?: "请求异常")
        }
    }

    /**
     * Built on the first request, so the base URL is read once at that moment and later changes
     * are not picked up.
     */
    private val service: GDPermissionApiService by lazy {
        request(HttpConfig.getBaseUrl(), GDPermissionApiService::class.java)
    }

    companion object {
        /**
         * All callers share this one instance and therefore one service.
         */
        private val instance: GDPermissionApiManager = SingletonHolder.getInstance()

        fun getInstance(): GDPermissionApiManager {
            return instance
        }

    }

    fun fetchCurrentOrgUserPermissions(code: String, callback: GDLoginCallback<List<OrgUserPermissions>>) {
        compose(service.currentOrgUserPermissions(code))
                .subscribe(OrgPermissionsCallback(callback))
    }

    fun fetchTouchPoints(productType: String, roleClassifies: String, callback: GDLoginCallback<TouchPoints>) {
        compose(service.touchPoint(productType, roleClassifies))
                .subscribe(TouchPointsCallback(callback))
    }

    private object SingletonHolder {
        private val instance: GDPermissionApiManager = GDPermissionApiManager()

        fun getInstance(): GDPermissionApiManager {
            return instance
        }
    }
}
