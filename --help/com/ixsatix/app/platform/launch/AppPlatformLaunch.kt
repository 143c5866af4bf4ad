package com.ixsatix.app.platform.launch

import android.app.Application

import androidx.annotation.Keep

import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit

import app.gnb2.GnbInitializer

@InitComponent
@Keep
class AppPlatformLaunch : IComponentInit {
    /**
     * The application argument is not passed on to GnbInitializer.
     */
    override fun init(application: Application) {
        GnbInitializer.INSTANCE.initialize()
    }
}
