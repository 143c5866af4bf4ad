package com.ixsatix.video.sdk.launch

import android.app.Application
import android.text.TextUtils

import androidx.annotation.Keep

import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.video.sdk.XMediaApmReporter
import com.ixsatix.xfoundation.XMediaLoader

import credentials.CredentialsEventFilter

@Keep
@InitComponent(background = true)
class VideoSdkLaunch : IComponentInit {
    override fun init(application: Application) {
        XMediaLoader.setDataTracker {
            // Every event goes to the credentials filter first, and a true result means it
            // consumed the event, so nothing else runs. A null event throws at the non-null
            // assertion.
            if (CredentialsEventFilter.handle(it!!)) return@setDataTracker
            // An unhandled export start registers the APM reporter, then the event is passed on again
            if (TextUtils.equals(it["event_name"] as CharSequence?, "xmedia_export_start")) {
                XMediaApmReporter.register()
                CredentialsEventFilter.handle(it)
            }
        }
    }
}
