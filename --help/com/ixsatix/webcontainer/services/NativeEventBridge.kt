package com.ixsatix.webcontainer.services

import com.ixsatix.webcontainer.view.GDWebView
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers on EventBus when built. release() must be called to unregister it.
 */
class NativeEventBridge(private var webView: GDWebView?) {
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * 发送事件
     * @param message String
     */
    private fun dispatchEvent(message: String) {
        webView?.sendEvent("IXSATIX_NATIVE_BRIDGE_EVENT_KEY", message)
    }

    /**
     * 释放资源
     */
    public fun release() {
        // After release, a late event finds no view and is dropped.
        webView = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, where sendEvent reaches the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeToWebEvent(event: EventMessage) {
        dispatchEvent(event.message)
    }
}
