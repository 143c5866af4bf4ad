package com.huaban.android.media.capture

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * A fun interface, so a lambda can stand in for DNS.
 */
fun interface HostResolver {
    @Throws(UnknownHostException::class)
    fun resolve(host: String): List<InetAddress>

    companion object {
        val DEFAULT = object : HostResolver {
            // Throws UnknownHostException when the name cannot be resolved.
            override fun resolve(host: String): List<InetAddress> = InetAddress.getAllByName(host).toList()
        }
    }
}
