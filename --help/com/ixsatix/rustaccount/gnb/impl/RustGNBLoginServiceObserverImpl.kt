package com.ixsatix.rustaccount.gnb.impl

import android.app.Activity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.rustaccount.R
import com.ixsatix.share.ShareManager
import com.ixsatix.share.platform.qq.QQPlatform
import com.ixsatix.share.platform.wechat.WechatPlatform
import flutter.bridge.FlutterBridge
import app.activity.TopActivityManager
import model.UserInfo2
import callback.LoginCallback
import app.reply.BridgeReply
import java.util.concurrent.atomic.AtomicBoolean

class RustGNBLoginServiceObserverImpl : RustGNBUserServiceObserverBase() {
    // Makes sure the wrapped callback is only invoked once
    private fun wrapOnce(
        callback: (String?, String?, BridgeReply?) -> Unit
    ): (String?, String?, BridgeReply?) -> Unit {
        // Each login attempt gets its own flag, so any later cancel, error or success after the
        // first result is silently discarded.
        val called = AtomicBoolean(false)
        return { result, userInfo, error ->
            if (called.compareAndSet(false, true)) {
                callback.invoke(result, userInfo, error)
            }
        }
    }

    /**
     * This method never invokes callback.
     */
    override fun openLoginPage(source: String?, callback: (Any?) -> Unit) {
        FlutterBridge.getInstance().openUri(
            IxsatixApplication.getContext(),
            "flutter://login/login",
            mapOf(
                "source" to (source.takeIf { !it.isNullOrEmpty() } ?: ""),
                "showTourist" to false,
                "transparent" to true,
                "animated" to false,
            )
        )
    }

    override fun loginWithWechat(callback: (String?, String?, BridgeReply?) -> Unit) {
        val activity = TopActivityManager.topAliveActivity
        if (activity == null) {
            // Reported directly with code -100, because no listener exists yet to route it through
            // the wrapper.
            callback.invoke(null, null, BridgeReply("activity is null", -100))
            return
        }
        // A fresh wrapper per attempt guarantees this attempt's callback fires at most once.
        val delegate = wrapOnce(callback)
        ShareManager.login(
            activity,
            WechatPlatform.LOGIN,
            RustGNBWechatLoginListener(delegate, activity)
        )
    }

    override fun loginWithQQ(callback: (String?, String?, BridgeReply?) -> Unit) {
        val activity = TopActivityManager.topAliveActivity
        if (activity == null) {
            callback.invoke(null, null, BridgeReply("activity is null", -100))
            return
        }
        val delegate = wrapOnce(callback)
        ShareManager.login(
            activity,
            QQPlatform.LOGIN,
            RustGNBQQLoginListener(delegate, activity)
        )
    }

    class RustGNBQQLoginListener(
        private val callback: (String?, String?, BridgeReply?) -> Unit,
        private val activity: Activity
    ) : LoginCallback {
        /**
         * Cancellation is reported with code -1 and a localized message.
         */
        override fun onCancel() {
            callback.invoke(
                null, null,
                BridgeReply(
                    activity.resources.getString(R.string.account_cancel_auth),
                    -1
                )
            )
        }

        /**
         * msg is ignored; every error is shown as the not-installed message, keeping the
         * platform's err code.
         */
        override fun onError(err: Int, msg: String?) {
            callback.invoke(
                null, null,
                BridgeReply(
                    activity.resources.getString(R.string.account_not_install_qq),
                    err
                )
            )
        }

        override fun onReceiveUserInfo(userInfo: UserInfo2) {
            // Success passes the token first and the uid second, with no error.
            callback.invoke(userInfo.token, userInfo.uid, null)
        }

        /**
         * Token delivery does not complete the login; only onReceiveUserInfo does.
         */
        override fun onReceiveToken(accessToken: String, uId: String, oauthTime: Long, unionId: String?) {
            // no-op
        }
    }

    class RustGNBWechatLoginListener(
        private val callback: (String?, String?, BridgeReply?) -> Unit,
        private val activity: Activity
    ) : LoginCallback {
        override fun onCancel() {
            callback.invoke(
                null, null,
                BridgeReply(
                    activity.resources.getString(R.string.account_cancel_auth),
                    -1
                )
            )
        }

        /**
         * msg is ignored; every error is shown as the not-installed message, keeping the
         * platform's err code.
         */
        override fun onError(err: Int, msg: String?) {
            callback.invoke(
                null, null,
                BridgeReply(
                    activity.resources.getString(R.string.account_not_install_wechat),
                    err
                )
            )
        }

        override fun onReceiveUserInfo(userInfo: UserInfo2) {
            callback.invoke(userInfo.token, userInfo.uid, null)
        }

        /**
         * Token delivery does not complete the login; only onReceiveUserInfo does.
         */
        override fun onReceiveToken(accessToken: String, uId: String, oauthTime: Long, unionId: String?) {
            // no-op
        }
    }
}
