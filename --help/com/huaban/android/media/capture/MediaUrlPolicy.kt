package com.huaban.android.media.capture

import com.google.gson.Gson
import java.net.URI
import java.util.Locale

/**
 * Fails construction if the bridge reports a contract version other than 1 or if any trusted host
 * is malformed.
 */
class MediaUrlPolicy(
    private val rust: ResolverBridge,
    trustedAllowedHosts: Set<String>,
    private val allowPrivateNetworks: Boolean = true,
    private val gson: Gson = Gson(),
) {
    init {
        require(rust.contractVersion() == 1) { "Rust media contract version mismatch" }
    }

    /**
     * Null when no trusted hosts were given, so redirect checks without request-context hosts then
     * always fail.
     */
    private val trustedHostsJson = normalizeHosts(trustedAllowedHosts)
        .takeIf { it.isNotEmpty() }
        ?.let { gson.toJson(it) }

    fun checkResolvedAddresses(resolvedAddresses: Collection<String>) {
        // Accepts 1 to 64 results; each trimmed entry must be 1 to 64 characters.
        require(resolvedAddresses.size in 1..64) { "Invalid DNS result count" }
        val addressesJson = gson.toJson(
            resolvedAddresses.map { address ->
                address.trim().also { require(it.isNotEmpty() && it.length <= 64) { "Invalid DNS result" } }
            },
        )
        // A bridge exception counts as rejection.
        val isValid = runCatching { rust.validateResolvedAddresses(addressesJson) }.getOrDefault(false)
        check(isValid) { "Rust media IP policy rejected the DNS result" }
    }

    fun checkRedirectTarget(targetUrl: String, redirectCount: Int, httpContextAllowedHosts: Collection<String>?) {
        require(redirectCount in 0..5) { "Redirect budget exceeded" }
        require(targetUrl.isNotBlank()) { "Missing network target" }
        val allowedHostsJson = if (httpContextAllowedHosts != null) {
            require(httpContextAllowedHosts.isNotEmpty()) { "Missing request context media hosts" }
            val targetHost = runCatching { URI(targetUrl).host?.lowercase(Locale.US) }.getOrNull()
            val hosts = httpContextAllowedHosts.map { it.trim() }.toMutableSet()
            // Adds the target host when it equals or is a subdomain of a context host, e.g.
            // "a.cdn.com" under "cdn.com". An unparseable URL adds nothing.
            if (targetHost != null && hosts.any { trusted -> targetHost == trusted || targetHost.endsWith(".$trusted") }) {
                hosts.add(targetHost)
            }
            gson.toJson(hosts.toList())
        } else {
            checkNotNull(trustedHostsJson) { "Missing trusted media hosts" }
        }
        val isValid = runCatching {
            rust.validateRedirectUrl(targetUrl, allowedHostsJson, allowPrivateNetworks, redirectCount)
        }.getOrDefault(false)
        check(isValid) { "Rust media URL policy rejected the network target" }
    }

    private fun normalizeHosts(hosts: Collection<String>): Set<String> = hosts
        .map { host ->
            val normalized = host.trim().lowercase(Locale.US)
            val parsed = runCatching { URI("https://$normalized") }.getOrNull()
            require(
                normalized.isNotEmpty() &&
                    parsed?.host?.lowercase(Locale.US) == normalized &&
                    parsed.userInfo == null &&
                    parsed.port == -1,
            ) { "Invalid trusted media host" }
            normalized
        }
        .toSortedSet()
}
