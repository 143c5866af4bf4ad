/*
 * Startup hook that registers a login service observer with GNBInitializer whenever init is
 * called.
 */
package com.ixsatix.rustaccount.launch

import android.app.Application
import androidx.annotation.Keep
import app.gnb.GNBInitializer
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.rustaccount.gnb.impl.RustGNBLoginServiceObserverImpl

/**
 * <pre>
 *     desc   : 应用的启动类，注册RustAccount的初始化
 * </pre>
 */
@Keep
@InitComponent
class RustAccountLaunch : IComponentInit {
    /**
     * The application argument is not used, and each call registers a new observer instance.
     */
    override fun init(application: Application) {
        //注册GNB登录服务
        GNBInitializer.registerObservers(RustGNBLoginServiceObserverImpl())
    }
}
