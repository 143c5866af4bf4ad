package com.ixsatix.android.sls.launch

import app.analytics.EditorAnalytics
import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import app.credentials.ClientCredentials
import logging.LogManager

/**
 * SLS 日志接入
 */
@Keep
@InitComponent(background = true)
class IxsatixSlsLaunch : IComponentInit {
    override fun init(application: Application) {
        // Release builds use the primary credentials; every other environment uses the secondary
        // set.
        LogManager.init(
            application, if (EnvironmentManager.getInstance().isRelease()) {
                ClientCredentials.INSTANCE.getPrimaryCredentials()
            } else {
                ClientCredentials.INSTANCE.getSecondaryCredentials()
            }
        )
        // Registered only after LogManager has been initialised.
        EditorAnalytics.register(application)
    }
}
