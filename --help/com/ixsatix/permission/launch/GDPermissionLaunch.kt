package com.ixsatix.permission.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.permission.gdPermissionManager

/**
 * @PackageName com.ixsatix.permission.launch
 */
@InitComponent(initTiming = "onAgreeProtocolState")
@Keep
class GDPermissionLaunch : IComponentInit {
    /**
     * Runs only once the protocol is agreed. The holder is set up before its first refresh is
     * requested.
     */
    override fun init(application: Application) {
        val instance = gdPermissionManager()
        instance.register()
        instance.refreshPermissions()
    }
}
