package zalvinia

import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import app.common.toast.ToastUtils
import app.activity.TopActivityManager
import app.common.log.AppLogger
import app.bridge5.WebBridgeUtils

/**
 * 用于处理 WebView 登录认证与 401 错误。
 */
class GDWebViewAuthHandler {

    // 处理H5返回401
    fun handleHttpError401(
        webview: GDWebView,
        webResourceRequest: WebResourceRequest,
        onReceivedHttpErrorOld: (WebResourceRequest) -> Unit
    ) {
        // 原始链接
        val iniUrl = webview.mOriginalUrl ?: return
        AppLogger.error("GDSSRInterceptService", "onReceivedHttpError: Main Frame 401, url: ${webResourceRequest.url}")
        if (!ShadowManager.getUserBridge().isLogin()) {
            ShadowManager.getUserBridge().openLoginPage(
                TopActivityManager.topActivity,
                AccountLoginListener(onReceivedHttpErrorOld, webResourceRequest),
                null,
                iniUrl
            )

        } else {
            // 已是登录状态，强制刷新用户信息
            ShadowManager.getUserBridge().requestUserInfoForce(
                UserInfoLoginCallback(
                    webview,
                    iniUrl,
                    onReceivedHttpErrorOld,
                    webResourceRequest
                )
            )
        }
    }

    fun isSsoUrl(url: String?): Boolean {
        return url != null && (url.contains("intent") || url.startsWith("/sso"))
    }


    class AccountLoginListener(
        val callback: (WebResourceRequest) -> Unit,
        val request: WebResourceRequest
    ) : GDMAccountCallbackListener {
        override fun onCallbackSuccess() {
            AppLogger.verbose("GDWebView", "onCallbackSuccess: 登录成功")


        }

        override fun onCallbackFail(code: Int, message: String?) {
            callback.invoke(request)
            ToastUtils.showResToast(R.string.account_login_error)
        }
    }

    class UserInfoLoginCallback(
        val webview: GDWebView,
        val originalUrl: String,
        val failureCallback: (WebResourceRequest) -> Unit,
        val request: WebResourceRequest
    ) : GDLoginCallback<LoginInfo> {

        override fun onLoginSuccess(info: LoginInfo?) {
            reloadWithHeaders(info)
        }

        override fun onLoginFailure(code: Int, message: String?) {
            // 处理失败逻辑
            failureCallback.invoke(request)
        }

        private fun reloadWithHeaders(info: LoginInfo?) {
            webview.loadUrl(originalUrl, WebBridgeUtils.buildHeaders(originalUrl))
        }
    }


    companion object
}
