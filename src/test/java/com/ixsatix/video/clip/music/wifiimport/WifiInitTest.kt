/*
 * Checks that, once WifiInit().init has run on the application, each Wi-Fi network-state broadcast
 * reaches EventBus subscribers as a WifiConnectChangeEvent carrying that broadcast's state, once
 * per broadcast and in order.
 */
package com.ixsatix.video.clip.music.wifiimport

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import wifistate.WifiConnectChangeEvent

@RunWith(RobolectricTestRunner::class)
class WifiInitTest {

    /**
     * Records each posted state in arrival order, so the assertion also checks ordering and
     * duplicates.
     */
    class Listener {
        val states = mutableListOf<NetworkInfo.State>()

        @Subscribe
        fun onEvent(event: WifiConnectChangeEvent) {
            states.add(event.state)
        }
    }

    @Suppress("DEPRECATION")
    @Test
    fun fromStartTheAppPostsEachWifiConnectionChange() {
        val application = RuntimeEnvironment.getApplication()
        WifiInit().init(application)
        val listener = Listener()
        EventBus.getDefault().register(listener)
        try {
            for ((detail, state) in listOf(
                NetworkInfo.DetailedState.CONNECTED to NetworkInfo.State.CONNECTED,
                NetworkInfo.DetailedState.DISCONNECTED to NetworkInfo.State.DISCONNECTED
            )) {
                // The arguments are the detailed state, the Wi-Fi network type, subtype 0,
                // available, and the coarse state that the event is expected to carry.
                val info = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state)
                application.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
                // Runs the queued receiver before the next broadcast. Without this, delivery stays
                // pending and the list would be empty at the assertion.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED), listener.states)
        } finally {
            // The default EventBus is shared by the whole process, so a listener left registered
            // would collect events in later tests.
            EventBus.getDefault().unregister(listener)
        }
    }
}
