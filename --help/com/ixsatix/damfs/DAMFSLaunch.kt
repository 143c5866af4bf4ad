package com.ixsatix.damfs

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitComponent(initTiming = "onSplashCreate")
@Keep
class DAMFSLaunch : IComponentInit {
    override fun init(app: Application) {
        // This instance is registered once at splash creation and is never unregistered here.
        EventBus.getDefault().register(this)
    }

    /**
     * Logout and organization switch both cancel all DAMFS downloads on the main thread, so work
     * for the previous account stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        DAMFSManager.cancelAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwitchOrgAfterEvent) {
        DAMFSManager.cancelAll()
    }
}
