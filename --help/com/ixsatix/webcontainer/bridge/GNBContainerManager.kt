package com.ixsatix.webcontainer.bridge

import app.activity.TopActivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.bridge2.BridgeDispatcher
import com.ixsatix.webcontainer.activity.WebContainerActivity
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import webevent.WebContainerDestroyedEvent as ContainerDestroyedEvent
import org.greenrobot.eventbus.EventBus as EventHub
import app.common.log.AppLogger

class GNBContainerManager(val fragment: WebContainerFragment) {

    /**
     * 是否还有除当前宿主之外的 WebContainerActivity
     */
    fun hasOtherContainer(): Boolean {
        return TopActivityManager.activities.any {
            // Leaves out the fragment's own host activity. requireActivity throws if the fragment
            // is not attached.
            it is WebContainerActivity && it != fragment.requireActivity()
        }
    }

    fun registerLifecycleObserver() {
        // The observer is called for every lifecycle event but acts only once the state has
        // reached DESTROYED.
        fragment.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                // Posts the event only when no other WebContainerActivity remains, so closing one
                // of several containers posts nothing. The URL may be null.
                if (hasOtherContainer().not())
                    EventHub.getDefault().post(ContainerDestroyedEvent(fragment.mWebView?.mOriginalUrl))
            }
        })
    }

    companion object {
        /**
         * 全局注册一些GNB实例
         */
        fun registerServices() {
            BridgeDispatcher.container.registerObserver(GNBContainerServiceObserverImpl())
            BridgeDispatcher.keyboard.registerProvider(ContextInfoProvider())
            AppLogger.verbose("GNBImpl", "GNB [WebContainer, Keyboard] initialized")
        }
    }
}
