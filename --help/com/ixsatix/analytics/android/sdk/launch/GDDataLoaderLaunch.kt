package com.ixsatix.analytics.android.sdk.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit

/**
 * Starts the analytics data loader once the user has agreed to the protocol: restores the saved
 * realtime code and adds the account's organization to every event.
 */
@Keep
@InitComponent(initTiming = "onAgreeProtocolState", background = true)
class GDDataLoaderLaunch : IComponentInit {
    override fun init(application: Application) {
        IxsatixDataLoader.getLoader().init()
        GDAccountStatRegistry.registerGDAccountDynamicSuperProperties()
    }
}
