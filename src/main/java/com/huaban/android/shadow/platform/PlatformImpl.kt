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
import com.ixsatix.shadowinterface.model.EventEntity
import com.tencent.vasdolly.helper.ChannelReaderUtil

import app.common.log.AppLogger
import app.gnb2.GnbVersion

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
        TODO("Not yet implemented")
    }

    /**
     * Always returns false and ignores both context and from.
     */
    override fun startLoginPage(context: Context?, from: String?): Boolean {
        return false
    }

    override fun openUserGoldPage(context: Context?) {
        TODO("Not yet implemented")
    }

    override fun openBalancePage(activity: Activity?, params: HashMap<String, Any>?) {
        TODO("Not yet implemented")
    }

    override fun showTopIcon(activity: Activity?, show: Boolean, where: String?) {
        TODO("Not yet implemented")
    }

    override fun startTemplatePreviewActivity(activity: Activity?, id: String?) {
        TODO("Not yet implemented")
    }

    override fun startMediaPreviewActivity(activity: Activity?, paths: MutableList<String>?) {
        TODO("Not yet implemented")
    }

    override fun startImageSaveShareActivity(activity: Activity?, index: Int, params: MutableMap<String, Any>?) {
        TODO("Not yet implemented")
    }

    override fun onTemplateEventListener(templateId: String, eventEntity: EventEntity) {
        TODO("Not yet implemented")
    }

    override fun startExchangeWebView(context: Context?) {
        TODO("Not yet implemented")
    }

    override fun popVideoTemplatePreView(activity: Activity?, id: String?) {
        TODO("Not yet implemented")
    }

    override fun popSceneTempletPreview(activity: Activity?, id: String?, image: String?) {
        TODO("Not yet implemented")
    }

    override fun openMaterialStore(activity: Activity?, map: MutableMap<String, Any>) {
        TODO("Not yet implemented")
    }

    override fun startVideoPlayerPreview(activity: Activity?, path: String?) {
        TODO("Not yet implemented")
    }

    override fun startMyCropImageActivity(activity: Activity?, ratio: Float, imagePath: String?, imageFormat: String?) {
        TODO("Not yet implemented")
    }

    override fun openUserVipPage(context: Context?, extraParams: HashMap<String, String>?) {
        TODO("Not yet implemented")
    }

    override fun openUserMattingPaymentPage(context: Context?) {
        TODO("Not yet implemented")
    }

    override fun openImageShare(activity: Activity?, imagePath: String?, materialId: Long, mediaScale: String?, extra: HashMap<String, Any>?) {
        TODO("Not yet implemented")
    }

    override fun synchronizedUserInfo() {
        TODO("Not yet implemented")
    }

    override fun isRemoveLogoActivityEnable(): Boolean {
        TODO("Not yet implemented")
    }

    override fun callRecognizePassword(activity: Activity?) {
        TODO("Not yet implemented")
    }
}
