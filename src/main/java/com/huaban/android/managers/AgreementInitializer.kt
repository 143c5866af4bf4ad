package com.huaban.android.managers

import android.app.Application
import com.ixsatix.init.engine.InitManager

/**
 * What starts once the user agreed to the privacy policy.
 */
object AgreementInitializer {
    /** Runs the launch entries that wait for the agreement (onAgreeProtocolState). */
    fun initAfterUserAccept(application: Application) {
        InitManager.initComponentWhen(application, "onAgreeProtocolState")
    }

    /** The ad networks start in their adapters' init (AdSdk); nothing more starts here. */
    fun initAdAll(application: Application) {
    }
}
