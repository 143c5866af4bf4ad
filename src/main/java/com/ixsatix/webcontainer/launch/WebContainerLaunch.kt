package com.ixsatix.webcontainer.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.webcontainer.bridge.GNBContainerManager
import setup.ContainerSetup

@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class WebContainerLaunch : IComponentInit {
    override fun init(application: Application) {
        // Container setup runs before the bridge services are registered.
        ContainerSetup.setup(application)
        GNBContainerManager.registerServices()
    }
}
