/*
 * Application class that runs startup in a fixed order. Component lists go to InitManager before
 * and after super.onCreate. In between, the context, host, event bus, HTTP user agent, Realm,
 * Fragmentation, analytics pre-init and media loading are set up in sequence. Pinyin setup and the
 * work gated on the privacy-consent flag wait until the main thread's queue is idle. The app
 * registers itself on the default EventBus to toast network error descriptions, and clears the
 * Fresco image caches when the system reports memory pressure.
 */
package com.huaban.android.application

import android.content.Context
import android.os.Looper
import com.facebook.drawee.backends.pipeline.Fresco
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.init.engine.InitManager
import com.github.promeg.pinyinhelper.Pinyin
import com.huaban.android.app.R
import com.huaban.android.common.Services.HBErrorEvent
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.extensions.centerToast
import com.huaban.android.extensions.getDescription
import com.huaban.android.managers.AgreementInitializer
import com.huaban.android.managers.AppContextHolder
import com.huaban.android.vendors.MediaLoader
import com.huaban.android.vendors.PreferenceUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.realm.Realm
import io.realm.RealmConfiguration
import me.yokeyword.fragmentation.Fragmentation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HuabanApp : IxsatixApplication() {
    /**
     * Realm schema version; raising it with changed models makes initRealm's
     * deleteRealmIfMigrationNeeded discard the stored data instead of migrating it.
     */
    private val schemaVersion: Long = 1

    private fun initIfPrivacyAccepted() {
        val preferenceUtil = PreferenceUtil(this)
        // The flag defaults to false, so a fresh install with no stored value skips the
        // consent-gated initialization.
        val agreeProtocol = preferenceUtil.getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)
        if (agreeProtocol) {
            AgreementInitializer.initAfterUserAccept(this)
        }
    }

    private fun initPinyin() {
        Pinyin.init(Pinyin.newConfig())
    }

    private fun initFragmentation() {
        Fragmentation.builder()
                .stackViewMode(0)
                .debug(false)
                .handleException { reportException(this, it) }
                .install()
    }

    private fun reportException(app: HuabanApp, e: Exception) {
        MobclickAgent.reportError(app, e)
    }

    private fun initRealm() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder(this)
                .schemaVersion(schemaVersion)
                .deleteRealmIfMigrationNeeded()
                .build())
    }

    /**
     * Idle-handler body: each step has its own try, so a failure in Pinyin setup still lets
     * consent-gated init run; returning false removes the handler, so this runs once.
     */
    private fun deferredInit(): Boolean {
        try {
            initPinyin()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            initIfPrivacyAccepted()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun getAppIcon(): Int {
        return R.mipmap.ic_launcher
    }

    /**
     * Called on the main thread for each HBErrorEvent posted to the default bus after registration
     * in onCreate; empty descriptions are dropped without a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkRequestError(event: HBErrorEvent) {
        val description = getDescription(event)
        if (description.isNotEmpty()) {
            centerToast(this, description)
        }
    }

    override fun onCreate() {
        // Component list handed to InitManager before super.onCreate; each entry carries delay,
        // background, child-process, debug-only, priority and timing fields, and the call is
        // paired with initComponentsOnCreateAfter as the last step of onCreate.
        InitManager.initComponentsOnCreateBefore("[{\"path\":\"com.gaoding.sidecar.GDSidecarAppLaunch\",\"delay\":0,\"background\":false,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":1,\"initTiming\":\"onAppCreate\"},{\"path\":\"com.gaoding.app.platform.launch.GDEventManagerLaunch\",\"delay\":0,\"background\":false,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAppCreate\"},{\"path\":\"com.gaoding.android.sls.launch.GaodingSlsLaunch\",\"delay\":0,\"background\":true,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAppCreate\"},{\"path\":\"com.gaoding.foundations.framework.launch.FrameworkBaseLaunch\",\"delay\":0,\"background\":false,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"beforeAppCreate\"},{\"path\":\"com.gaoding.sidecar.GDSidecarLaunch\",\"delay\":0,\"background\":false,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":998,\"initTiming\":\"beforeAppCreate\"},{\"path\":\"com.gaoding.module.common.launch.DBLaunch\",\"delay\":0,\"background\":true,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAppCreate\"},{\"path\":\"com.gaoding.android.apm.launch.GaodingApmLaunch\",\"delay\":0,\"background\":true,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAppCreate\"},{\"path\":\"com.gaoding.sidecar.GDSidecarLaunchAgreeProtocol\",\"delay\":0,\"background\":false,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAgreeProtocolState\"},{\"path\":\"com.gaoding.analytics.android.sdk.launch.GDDataLoaderLaunch\",\"delay\":0,\"background\":true,\"inChildProcess\":true,\"onlyInDebug\":false,\"priority\":0,\"initTiming\":\"onAgreeProtocolState\"}]",
                this)
        super.onCreate()

        AppContextHolder.setContext(this)

        // Initialize host path
        HBHostManager.refreshHost(this)

        // Registration makes networkRequestError receive events; in the code shown it is undone
        // only in onTerminate.
        EventBus.getDefault().register(this)

        HBServiceGenerator.setUserAgent("huaban_android_1.0")
        initRealm()
        initFragmentation()
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng")
        MediaLoader(this).initialize()
        // Pinyin and post-consent initialization run once the main thread is idle
        Looper.myQueue().addIdleHandler { deferredInit() }
        InitManager.initComponentsOnCreateAfter(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Cache clearing is skipped when Fresco has not been set up, so memory callbacks that
        // arrive before image loading is initialized do nothing.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        EventBus.getDefault().unregister(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Every trim level clears the whole pipeline cache, not only the severe levels.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches()
        }
    }

}
