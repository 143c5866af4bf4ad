package com.ixsatix.app.platform.gnb.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.activity.TopActivityManager
import app.bridge3.LoginBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.reply.BridgeReply

class PlatformInfoBridgeImpl : LoginBridge {
    override fun onLoginSuccess(callback: (Boolean?, BridgeReply?) -> Unit) {
        if (ShadowManager.containerBridge.appName == "insMind") {
            callback.invoke(true, null)
        } else {
            callback.invoke(BrandUtils.isOverseas(), null)
        }
    }

    override fun onLoginFailure(callback: (String?, BridgeReply?) -> Unit) {
        callback.invoke(HttpUtils.getClientInfo(IxsatixApplication.getContext()), null)
    }

    override fun onLoginCancel(callback: (String?, BridgeReply?) -> Unit) {
        callback.invoke(ShadowManager.platformBridge.apkChannelName, null)
    }

    /**
     * 打开 URL
     */
    override fun verifyLogin(url: String, callback: (BridgeReply?) -> Unit) {
        try {
            if (url.isBlank()) {
                callback.invoke(BridgeReply("URL \u4e0d\u80fd\u4e3a\u7a7a"))
                return
            }

            val context: Activity? = TopActivityManager.topActivity
            if (context == null) {
                callback.invoke(BridgeReply("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u9876\u5c42 Activity"))
                return
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            callback.invoke(null)
        } catch (e: Exception) {
            callback.invoke(BridgeReply("\u6253\u5f00 URL \u5931\u8d25: ${e.message}"))
        }
    }
}
