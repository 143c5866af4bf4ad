package com.ixsatix.sidecar

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.analyticsa.PerformanceReporter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.framework.network.NetworkChangeReceiver
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.foundations.sdk.http.RetryInterceptor
import com.ixsatix.foundations.shadow.ShadowErrorHub
import com.ixsatix.init.engine.IComponentInit as InitModule
import com.ixsatix.shadowinterface.manager.ShadowManager as ShadowBridgeHolder
import com.ixsatix.sidecar.account.AccountRequestManager
import com.ixsatix.sidecar.image.ImageLoadLogger
import com.ixsatix.sidecar.interceptor.GDSidecarInterceptor
import com.ixsatix.sidecar.lifecycle.TrackLifecycleListener
import com.ixsatix.sidecar.wind.GDSidecarWindProcess
import com.ixsatix.sidecar.wind.GDSidecarWindUploadReport
import com.ixsatix.sidecar.wind.WindAppTimer
import app.glide.okhttp.OkHttpStreamFetcher as GlideListenerHolder
import com.ixsatix.init.annotation.InitComponent as AutoInit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.OkHttpClient

/**
 * 应用 beforeAppCreate 时执行的初始化
 *
 */
@Keep
@AutoInit(initTiming = "beforeAppCreate", priority = 998)
class GDSidecarLaunch : InitModule {


    /**
     * 注册网络状态监听广播接收器
     */
    private fun registerNetworkChangeReceiver() {
        val receiver = NetworkChangeReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver reference is not kept anywhere, so this registration lasts as long as the
        // application.
        IxsatixApplication.getApplication().registerReceiver(receiver, filter)
    }

    /**
     * The start time is recorded before any other setup, so time spent registering the steps below
     * is not counted before it.
     */
    override fun init(app: Application) {

        //记录应用启动时间
        WindAppTimer.APP_START_TIME = System.currentTimeMillis()

        //数据打点上传相关的监听和拦截器初始化
        IxsatixDataLoader.getLoader().addDataProcess(GDSidecarWindUploadReport())
        IxsatixDataLoader.getLoader().addDataProcess(GDSidecarWindProcess())
        //注册GDSidecar拦截器
        HttpHelper.getInstance().addExtClientInterceptor(GDSidecarInterceptor())

        //Glide加载日志统计
        GlideListenerHolder.setOnImageLoadListener(ImageLoadLogger("GDSidecar"))

        //注册网络监听广播接收器
        registerNetworkChangeReceiver()

        //OkHttpClient设置日志等级和级别
        if (!EnvironmentManager.getInstance().isApkRelease) {
            // Non-release builds raise the java.util.logging logger named after OkHttpClient to
            // FINE, so OkHttp's fine-level messages are no longer filtered out.
            Logger.getLogger(OkHttpClient::class.java.name).level = Level.FINE
        }

        //注册登录登出事件监听，对网络请求进行操作。
        AccountRequestManager.getCancelHttpRequestHandle().init()

        //全局监听Activity的生命周期
        app.registerActivityLifecycleCallbacks(TrackLifecycleListener())

        //异常上报
        ShadowErrorHub.instance().setOnErrorListener { module, event, desc, throwable ->
            val extra = if (throwable != null) {
                // Extra reads "SimpleName:message", for example "IOException:timeout"; it is empty
                // when no throwable was given.
                throwable.javaClass.simpleName + ":" + throwable.message
            } else {
                ""
            }
            PerformanceReporter.shadowError(module, desc, event.toString(), extra)

            // The throwable is passed on as-is, even when it is null.
            ShadowBridgeHolder.getCrashReportBridge().postCatchedException(throwable)
        }

        //网络请求重试监听
        RetryInterceptor.retryCallback = RetryReportCallback()
    }
}
