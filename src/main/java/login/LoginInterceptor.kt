/*
 * Opens the login page for the activity, passing the source through. After a successful login it
 * refreshes the user's permissions, then tells the callback from the permission cache whether the
 * editor is allowed. A failure at either step goes to the callback's onFail with its code and
 * message.
 */
package login

import android.app.Activity
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Signs the user in through the app's login page, then reloads the user's permissions and tells
 * whether the editor is among them.
 */
object LoginInterceptor {

    fun loginAndIntercept(activity: Activity, callback: LoginCallback, source: Map<String, Any>?) {
        ShadowManager.getUserBridge().openLoginPage(activity, object : GDMAccountCallbackListener {
            override fun onCallbackSuccess() {
                // The cached editor permission is read only once this refresh reports success; the
                // Boolean the refresh delivers is not used.
                ShadowManager.getGDPermissionBridge().refreshPermission(object : GDLoginCallback<Boolean> {
                    override fun onLoginSuccess(info: Boolean?) {
                        callback.onSuccess(ShadowManager.getGDPermissionBridge().hasEditorPermissionFromCache())
                    }

                    override fun onLoginFailure(code: Int, message: String?) {
                        callback.onFail(code, message)
                    }
                })
            }

            // A failed login goes straight to onFail, and the permission refresh is never started.
            override fun onCallbackFail(code: Int, message: String?) {
                callback.onFail(code, message)
            }
        }, source, null)
    }
}
