package com.huaban.android.shadow.platform

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.ChannelUtils
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.shadowinterface.model.EventEntity
import com.tencent.vasdolly.helper.ChannelReaderUtil

import app.common.log.AppLogger
import app.gnb2.GnbVersion
import app.bridge2.BridgeDispatcher
import router.GDRouter

/**
 * 平台接口的实现类
 */
@Keep
@ShadowImplementation("Platform")
class PlatformImpl : Platform {

    /**
     * Resolution order: Huawei devices take the channel from ChannelUtils. Other devices read the
     * channel written into the APK through VasDolly's ChannelReaderUtil, and fall back to "qiniu"
     * when the value is empty or reading fails.
     */
    override fun getAPKChannelName(): String {
        val defaultChannel = "qiniu"
        return if (BrandUtils.isHuawei()) {
            ChannelUtils.getHuaweiChannel()
        } else {
            try {
                // Declaring the type as non-null String makes Kotlin check the Java return value
                // at runtime. A null channel therefore throws here and also ends in the catch
                // branch, returning "qiniu".
                val channel: String = ChannelReaderUtil.getChannel(IxsatixApplication.getContext())
                if (TextUtils.isEmpty(channel)) defaultChannel else channel
            } catch (e: Throwable) {
                AppLogger.verbose("PlatformImpl", "getAPKChannelName error: ${e.message}")
                if (TextUtils.isEmpty(defaultChannel)) defaultChannel else defaultChannel
            }
        }
    }

    /**
     * Built from the application context, so the result does not depend on any activity being
     * alive.
     */
    override fun getUserAgent(): String {
        return HttpUtils.getUserAgent(IxsatixApplication.getContext())
    }

    override fun getUserAgentExtra(): String {
        return GnbVersion.getVersion()
    }

    override fun parseForUrl(context: Context?, url: String?, title: String?) {
        // The app's router sends every address on to the Flutter side.
        if (!url.isNullOrEmpty()) GDRouter.route(context, url)
    }

    /**
     * Always returns false and ignores both context and from.
     */
    override fun startLoginPage(context: Context?, from: String?): Boolean {
        return false
    }

    override fun openUserGoldPage(context: Context?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openBalancePage(activity: Activity?, params: HashMap<String, Any>?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun showTopIcon(activity: Activity?, show: Boolean, where: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startTemplatePreviewActivity(activity: Activity?, id: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startMediaPreviewActivity(activity: Activity?, paths: MutableList<String>?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startImageSaveShareActivity(activity: Activity?, index: Int, params: MutableMap<String, Any>?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun onTemplateEventListener(templateId: String, eventEntity: EventEntity) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startExchangeWebView(context: Context?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun popVideoTemplatePreView(activity: Activity?, id: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun popSceneTempletPreview(activity: Activity?, id: String?, image: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openMaterialStore(activity: Activity?, map: MutableMap<String, Any>) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startVideoPlayerPreview(activity: Activity?, path: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startCollageVideoPlayerPreview(activity: Activity?, from: String?, path: String?, templateId: Long, coverUrl: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startMyCropImageActivity(activity: Activity?, ratio: Float, imagePath: String?, imageFormat: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openUserVipPage(context: Context?, extraParams: HashMap<String, String>?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun clickRemoveWatermark(activity: Activity?, params: HashMap<String, Any>?) {
        // The removal is sold on the VIP page, which this app does not have: nothing is granted.
        openUserVipPage(activity, null)
    }

    override fun openUserMattingPaymentPage(context: Context?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openCustomerService(activity: Activity?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openImageShare(activity: Activity?, imagePath: String?, materialId: Long, mediaScale: String?, extra: HashMap<String, Any>?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun synchronizedUserInfo() {
        BridgeDispatcher.user.postUserInfoDidChangeEvent()
    }

    override fun isRemoveLogoActivityEnable(): Boolean {
        return false
    }

    override fun callRecognizePassword(activity: Activity?) {
        // The app has no such page or feature, so nothing happens.
    }

    // The app has no cloud storage of its own, so there is no capacity to warn about.
    override fun showFullAlert() {
    }

    override fun showAlmostFullAlert(quotaText: String?) {
    }

    override fun showDialog(activity: Activity?, model: Platform.DialogModel?) {
        activity ?: return
        model ?: return
        HLGAlertDialog(activity).setTitleText(model.title).setContentText(model.content)
            .setCancelText(model.leftBtn).setCancelClickListener { model.leftClick?.invoke() }
            .setConfirmText(model.rightBtn).setConfirmClickListener { model.rightClick?.invoke() }
            .show()
    }

    // The app puts no gate before an editor.
    override fun handleEnterEditor(context: Context?, callback: Platform.Callback?) {
        callback?.onCallback()
    }

    // The app sets no mark images.
    override fun getStartMarkImage(): String? = null

    override fun getEndMarkImage(): String? = null
}
