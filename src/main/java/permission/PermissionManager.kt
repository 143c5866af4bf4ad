/*
 * Singleton that sends permission requests through a lazily built API service and passes each
 * outcome to a GDLoginCallback. Each fetch method builds its call, runs it through ApiManager's
 * compose, and subscribes a private subscriber. That subscriber maps a non-null body to
 * onLoginSuccess, and a null body or an ApiException to onLoginFailure. The single instance comes
 * from a holder object that is initialized on first access.
 */
package permission

import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber
import com.ixsatix.foundations.framework.manager.ApiManager
import com.ixsatix.permission.api.GDPermissionApiService
import com.ixsatix.permission.model.OrgUserPermissions
import com.ixsatix.permission.model.TouchPoints
import com.ixsatix.rustaccount.shadow.GDLoginCallback

class PermissionManager : ApiManager() {

    companion object {
        @JvmStatic
        val instance: PermissionManager = InstanceHolder.instance
    }

    /**
     * The service is built on the first getApiService call, using the base URL HttpUrls returns at
     * that moment. Later calls reuse the same service.
     */
    private val apiServiceLazy: Lazy<GDPermissionApiService> = lazy {
        request(HttpUrls.getBaseUrl(), GDPermissionApiService::class.java)
    }

    private fun getApiService(): GDPermissionApiService {
        return apiServiceLazy.value
    }

    private object InstanceHolder {
        val instance: PermissionManager = PermissionManager()
    }

    /**
     * 获取用户权限
     * @param callback 回调:OrgUserPermissions的list集合
     */
    fun fetchOrgUserPermissions(
            code: String, callback: GDLoginCallback<List<OrgUserPermissions>>
    ) {
        // The code argument is passed straight to currentOrgUserPermissions.
        val api = getApiService().currentOrgUserPermissions(code)
        compose(api).subscribe(OrgPermissionsSubscriber(callback))

    }

    /**
     * Adapts the untyped subscriber callbacks to the typed login callback. A successful response
     * with a null list is reported as failure code -1 with the generic message.
     */
    private class OrgPermissionsSubscriber(private val callback: GDLoginCallback<List<OrgUserPermissions>>) : DisposeResponseSubscriber() {
        fun handleOrgPermissions(orgUserPermissions: List<OrgUserPermissions>?) {
            if (null != orgUserPermissions) {
                callback.onLoginSuccess(orgUserPermissions)
            } else {
                callback.onLoginFailure(-1, "请求异常")
            }
        }

        override fun onFailure(e: ApiException?) {
            // A missing exception or missing fields default to code -1 and the same message used
            // for a null body, so callers cannot tell those cases apart by code alone.
            val code = e?.code ?: -1
            val msg = e?.msg ?: "请求异常"
            callback.onLoginFailure(code, msg)
        }

        override fun onSuccess(o: Any?) {
            // The body arrives as Any?, is cast to the list type, and null flows into the failure
            // branch of handleOrgPermissions.
            handleOrgPermissions(o as List<OrgUserPermissions>?)
        }
    }

    /**
     * 获取触点
     * @param callback 回调
     */
    fun fetchTouchPoints(
            productType: String, roleClassifies: String, callback: GDLoginCallback<TouchPoints>
    ) {
        val api = getApiService().touchPoint(productType, roleClassifies)
        compose(api).subscribe(TouchPointsSubscriber(callback))
    }

    /**
     * Same mapping as OrgPermissionsSubscriber, for a single TouchPoints body.
     */
    private class TouchPointsSubscriber(private val callback: GDLoginCallback<TouchPoints>) : DisposeResponseSubscriber() {
        fun handleTouchPoints(touchPoints: TouchPoints?) {
            if (null != touchPoints) {
                callback.onLoginSuccess(touchPoints)
            } else {
                callback.onLoginFailure(-1, "请求异常")
            }
        }

        override fun onFailure(e: ApiException?) {
            val code = e?.code ?: -1
            val msg = e?.msg ?: "请求异常"
            callback.onLoginFailure(code, msg)
        }

        override fun onSuccess(o: Any?) {
            // Null passes through the cast and is reported as failure -1.
            handleTouchPoints(o as TouchPoints?)
        }
    }

}
