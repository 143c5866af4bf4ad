package com.huaban.android.shadow.crash

import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import com.ixsatix.app.platform.shadow.CrashReport
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import crash.CrashHelper

@Keep
@ShadowImplementation("CrashReport")
class CrashReportImpl : CrashReport {
    /**
     * The id parameter is not used. The channel name comes from the platform bridge instead.
     */
    override fun init(application: Application?, id: String?) {
        val bundle = Bundle()
        bundle.putBoolean("enableJavaLog", true)
        bundle.putBoolean("enableNativeLog", true)
        bundle.putBoolean("enableANRLog", true)
        bundle.putBoolean("enablePaLog", true)
        bundle.putBoolean("enableLaunchLog", true)
        bundle.putBoolean("enableMemLog", true)
        bundle.putBoolean("enableH5PageLog", true)
        bundle.putBoolean("enablePowerLog", true)
        UMCrash.initConfig(bundle)
        //此行代码为设置页面采集模式，使用mode.AUTO模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.init(
            application,
            null,
            ShadowManager.getPlatformBridge().getAPKChannelName(),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // Asks the crash SDK to also call the default native crash handler.
        val bundle1 = Bundle()
        bundle1.putBoolean("mCallNativeDefaultHandler", true)
        CrashApi.getInstance().updateCustomInfo(bundle1)

        CrashHelper.setup(application)
        // Each crash report gets CrashHelper info built from IxsatixApplication, not from the
        // application parameter.
        UMCrash.registerUMCrashCallback {
            CrashHelper.buildInfo(IxsatixApplication.getApplication()).toString()
        }
        // The device id is the profile user id until setUserId is called again.
        setUserId(BrandUtils.getDeviceId(application))
    }

    override fun postCatchedException(thr: Throwable?) {
        // A null throwable is ignored and nothing is logged.
        if (thr == null) {
            return
        }
        UMCrash.generateCustomLog(thr, "postCatchedException")
    }

    override fun setUserId(userId: String?) {
        MobclickAgent.onProfileSignIn(userId)
    }

    override fun getConfig() {
    }
}
