/*
 * Runs as a background init component that starts render frame-rate monitoring with the
 * application, then registers the callbacks of XMENormalDataApm, in that order.
 */
package com.ixsatix.video.clip.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.video.clip.apm.FrameRenderApm
import com.ixsatix.video.clip.apm.XMENormalDataApm

@Keep
@InitComponent(background = true)
class VideoApmLaunch : IComponentInit {

    override fun init(application: Application) {
        // 初始化渲染帧率监听
        FrameRenderApm.init(application)
        XMENormalDataApm.registerCallbacks()
    }
}
