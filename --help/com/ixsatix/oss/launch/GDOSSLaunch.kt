package com.ixsatix.oss.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import initializer.OssModuleInitializer

@Keep
@InitComponent(
    initTiming = "onAgreeProtocolState" // 同意协议后执行
)
/**
 * The init timing defers OSS module startup until the user has agreed to the protocol.
 */
class GDOSSLaunch : IComponentInit {

    override fun init(app: Application) {
        OssModuleInitializer.instance.start()
    }
}
