package com.oblatix.adsdk.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The SDK's device state: the start time of its log, the host package, the network kind (netMode:
 * 10 ethernet, 11 wifi, 12 cellular, 13 none) and the device's IP address.
 */
object AdSdkManager {
    private var application: Application? = null
    private var logStartTime = 0L
    private var packageName: String? = null

    @JvmStatic
    fun initLog(app: Application, startTime: Long) {
        application = app
        logStartTime = startTime
    }

    @JvmStatic
    fun initialize(app: Application, pkg: String) {
        application = app
        packageName = pkg
    }

    @JvmStatic
    val netMode: Int
        get() {
            val cm = application?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return 13
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 10
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 11
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 12
                else -> 13
            }
        }

    /** The device's first non-loopback IPv4 address, null when none. */
    @JvmStatic
    fun getNetIP(): String? = try {
        NetworkInterface.getNetworkInterfaces().toList()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    } catch (e: Exception) {
        null
    }
}
