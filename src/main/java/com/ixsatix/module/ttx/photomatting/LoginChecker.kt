package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.shadowinterface.manager.ShadowManager

/** The answer of [LoginChecker.login]: whether the user is signed in afterwards, or why not. */
interface LoginListener {
    fun onFail(code: Int, message: String?)
    fun onSuccess(isLogin: Boolean)
}

/**
 * Signs the user in through the app's login page before matting opens.
 */
object LoginChecker {

    fun login(activity: Activity, listener: LoginListener) {
        ShadowManager.getUserBridge().openLoginPage(activity, object : GDMAccountCallbackListener {
            override fun onCallbackSuccess() {
                listener.onSuccess(ShadowManager.getUserBridge().isLogin())
            }

            override fun onCallbackFail(code: Int, message: String?) {
                listener.onFail(code, message)
            }
        }, null, null)
    }
}
