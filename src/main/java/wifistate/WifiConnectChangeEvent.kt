package wifistate

import android.net.NetworkInfo

/**
 * The Wi-Fi connection's new state, posted on the EventBus by WifiConnectChangedReceiver (the Wi-Fi audio import panel follows it).
 */
class WifiConnectChangeEvent(val state: NetworkInfo.State)
