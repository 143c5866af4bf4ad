package com.huaban.android.shadow

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.ixsatix.app.platform.shadow.Container
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.PackageUtils
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.umeng.analytics.MobclickAgent
import com.ixsatix.rustaccount.R
import com.ixsatix.shadowinterface.listener.IxsatixCommonListener
import com.ixsatix.shadowinterface.model.DataStatus
import com.ixsatix.share.ShareManager
import com.ixsatix.share.platform.qq.QQPlatform
import com.ixsatix.share.platform.wechat.WechatPlatform
import com.huaban.android.ui.DebugActivity
import com.ixsatix.webcontainer.activity.BaseWebContainerActivity
import app.activity.TopActivityManager
import model.UserInfo2
import callback.LoginCallback
import java.util.ArrayList
import java.util.Locale

/**
 * Registered under the name "Container".
 */
@ShadowImplementation("Container")
class ContainerImpl : Container {
    override fun getFullscreenWatermarkBitmap(): Bitmap? {
        // The app puts no watermark on its exports.
        return null
    }

    override fun getTemplateFullscreenWatermark(): Int {
        return 0
    }

    override fun getMaterialsWatermarkRes(): String {
        return ""
    }


    override fun getLogoSize(): Float {
        return 0f
    }

    override fun getSmallLogoResId(): Int {
        return 0
    }

    override fun getLogoPosition(): FloatArray {
        return floatArrayOf(0f, 0f)
    }

    override fun onAppStart(context: Context?) {

    }

    override fun onResume(context: Context?) {
    }

    override fun onPause(context: Context?) {
    }

    override fun onKill(context: Context?) {
    }

    override fun onLogin() {

    }

    override fun onLogout() {
    }


    override fun isI18n(): Boolean {
        return false
    }

    override fun getUserAgentAppName(): String {
        return "huaban"
    }

    override fun getAppName():String{
        return "huaban"
    }

    override fun onRemoveLogo(
        activity: Activity?,
        from: Int,
        templateId: String?,
        materialIds: ArrayList<String>?,
        listener: IxsatixCommonListener<Boolean>?
    ) {
        // Removing the logo is a purchase the app does not sell, so nothing is removed.
    }

    /**
     * Always Chinese, which matches isI18n returning false.
     */
    override fun handleLocale(): Locale? {
        return Locale("zh")
    }

    override fun hideMarkQrCodeFunction(): Boolean {
        return false
    }

    override fun socialShareHashTags(): ArrayList<String> {
        return ArrayList()
    }

    override fun isFree(templateId: String?): Boolean {
        // No template is free without a purchase, and the app sells none.
        return false
    }

    override fun isFilterPrice(): Boolean {
        return false
    }

    override fun isJigsawBuy(jigsawId: Int): Boolean {
        return false
    }

    override fun addJigsawBuyRecord(ids: String?) {
        // Purchases are not recorded here: the app has no billing.
    }

    override fun isTemLogoBuy(_id: Int): Boolean {
        return false
    }

    override fun isNeedRiskTip(): Boolean {
        return false
    }

    override fun getNewDataStatus(): DataStatus {
        return DataStatus()
    }

    /**
     * Type 0 means WeChat and 1 means QQ. Any other type fails with code -1 and no platform is
     * contacted. A null callback means every result is dropped.
     */
    override fun thirdAuth(
        type: Int,
        callbackInterface: Container.CallbackInterface?
    ) {
        // The result map carries "open_id" and "union_id", read from the platform's user info.
        val success: (String, String) -> Unit = { openId, unionId ->
            callbackInterface?.onCallbackSuccess(
                mapOf(
                    "open_id" to openId,
                    "union_id" to unionId
                )
            )
        }
        val fail: (Int, String?) -> Unit = { errCode, errMsg ->
            callbackInterface?.onCallbackFailure(errCode, errMsg)
        }
        when (type) {
            0-> {
                thirdAuth(WechatPlatform.LOGIN, success, fail)
            }
            1 -> {
                thirdAuth(QQPlatform.LOGIN, success, fail)
            }
            else -> {
                callbackInterface?.onCallbackFailure(-1, "thirdAuth 不支持的类型:" + type)
            }
        }
    }



    /**
     * Needs a live top activity. If there is none, this fails with -100 and no login is started.
     */
    private fun thirdAuth(
        platformType: String,
        success: (String, String) -> Unit,
        fail: (Int, String?) -> Unit
    ) {
        val activity: Activity? = TopActivityManager.topAliveActivity
        if (activity == null) {
            fail.invoke(-100, "activity is null")
            return
        }
        ShareManager.login(activity, platformType, object : LoginCallback {
            // Getting a token alone does not finish the flow. Success is reported only from
            // onReceiveUserInfo.
            override fun onReceiveToken(
                accessToken: String,
                uId: String,
                expiresIn: Long,
                wholeData: String?
            ) {

            }

            override fun onReceiveUserInfo(userInfo: UserInfo2) {
                val openId = userInfo.openId
                val unionId = userInfo.unionId
                success.invoke(openId, unionId)
            }

            // A cancel is reported as -1, the same code as an unsupported type, so callers can't
            // tell the two apart by code alone.
            override fun onCancel() {
                fail.invoke(-1, activity.resources.getString(R.string.account_cancel_auth))
            }

            override fun onError(errCode: Int, msg: String?) {
                var errMsg = msg
                // Error code 6 has its message replaced by a localized "not installed" text for
                // the platform in use. Other codes pass the SDK message through unchanged.
                if (errCode == 6) {
                    if (platformType == WechatPlatform.LOGIN) {
                        errMsg = activity.resources.getString(R.string.account_not_install_wechat)
                    } else if (platformType == QQPlatform.LOGIN) {
                        errMsg = activity.resources.getString(R.string.account_not_install_qq)
                    }
                }
                fail.invoke(errCode, errMsg)
            }
        })
    }

    override fun isApiDebugMode(): Boolean {
        return false
    }

    /**
     * The context argument is not used. The application context is passed instead.
     */
    override fun openDebugPage(context: Context?){
        DebugActivity.start(IxsatixApplication.getContext())
    }

    /**
     * The safe page is the app's web container.
     */
    override fun openSafetyPage(context: Context?, url: String?) {
        BaseWebContainerActivity.start(url)
    }

    /**
     * The app loads no remote domain list, so every http(s) address is opened whole.
     */
    override fun getDomainWhiteList(): List<String> {
        return emptyList()
    }

    override fun isInstallWeChat(): Boolean {
        return PackageUtils.isAppInstalled(IxsatixApplication.getContext(), "com.tencent.mm")
    }

    /**
     * The app's statistics service takes string properties.
     */
    override fun reportUmeng(event: String?, properties: MutableMap<String, Any>?) {
        MobclickAgent.onEvent(IxsatixApplication.getContext(), event, properties?.mapValues { it.value.toString() } ?: emptyMap())
    }
}
