package com.ixsatix.webcontainer.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.webcontainer.bridge.GNBContainerManager
import com.ixsatix.webcontainer.preload.GDWebViewPreloader
import app.webcontainer.WebContainerManager
import org.greenrobot.eventbus.EventBus

@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class WebContainerLaunch : IComponentInit {
    override fun init(application: Application) {
        // Container setup runs before the bridge services are registered.
        WebContainerManager.init(application)
        // The preloader listens for login, logout, org switch and debug unzip events.
        EventBus.getDefault().register(GDWebViewPreloader)
        GNBContainerManager.registerServices()
    }
}
