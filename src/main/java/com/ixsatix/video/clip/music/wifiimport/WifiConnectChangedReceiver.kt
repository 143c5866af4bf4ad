package com.ixsatix.video.clip.music.wifiimport

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import org.greenrobot.eventbus.EventBus
import wifistate.WifiConnectChangeEvent

/**
 * Posts the Wi-Fi connection's state as a WifiConnectChangeEvent on each network-state broadcast of the Wi-Fi manager.
 */
class WifiConnectChangedReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != WifiManager.NETWORK_STATE_CHANGED_ACTION) {
            return
        }
        val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return
        EventBus.getDefault().post(WifiConnectChangeEvent(info.state))
    }
}
