/*
 * Startup component that the init engine runs before app creation, at priority 90. It registers
 * three activity lifecycle observers on the Application and then initializes the shared downloader
 * with it.
 */
package com.ixsatix.foundations.framework.launch

import android.app.Application

import androidx.annotation.Keep

import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit

import app.activity.ActivityLifecycleObserver
import app.activity.EditorLimitController

import com.ixsatix.foundations.sdk.download.IxsatixDownloader

import usage.AppUsageTracker

@Keep
@InitComponent(initTiming = "beforeAppCreate", priority = 90)
class FrameworkBaseLaunch : IComponentInit {

    override fun init(application: Application) {
        // The Application calls lifecycle callbacks in the order they were registered, so the
        // usage tracker sees each activity event before the other two observers.
        application.registerActivityLifecycleCallbacks(AppUsageTracker.getInstance())
        application.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
        application.registerActivityLifecycleCallbacks(EditorLimitController)
        IxsatixDownloader.getInstance().init(application)
    }

}
