package com.huaban.android.media.capture

internal object WebMediaCaptureSiteTransportPolicy {
  enum class Mode {
    PINNED,
    BROWSER_TLS,
  }

  private data class SiteProfile(
    val triggerHosts: List<String>,
    val downloadHosts: List<String>,
  )

  private val profiles = listOf(
    SiteProfile(
      triggerHosts = listOf(
        "iesdouyin.com",
        "douyin.com",
        "douyinvod.com",
        "bytevod.com",
        "bytedance.map.fastly.net",
      ),
      downloadHosts = listOf(
        "iesdouyin.com",
        "douyin.com",
        "douyinvod.com",
        "bytevod.com",
        "bytedance.map.fastly.net",
      ),
    ),
  )

  private fun matchesHost(host: String, candidate: String): Boolean {
    val normalizedHost = host.lowercase()
    val normalizedCandidate = candidate.lowercase()
    /**
     * Matches the host itself or any subdomain. The leading dot keeps "notdouyin.com" from
     * matching "douyin.com".
     */
    return normalizedHost == normalizedCandidate || normalizedHost.endsWith(".$normalizedCandidate")
  }

  fun getDownloadHostsFor(host: String?): Set<String> {
    if (host.isNullOrBlank()) return emptySet()
    // The first profile whose trigger list matches wins, and later profiles are never checked.
    val profile = profiles.firstOrNull { profile ->
      profile.triggerHosts.any { triggerHost -> matchesHost(host, triggerHost) }
    } ?: return emptySet()
    return profile.downloadHosts.toSet()
  }

  fun resolveMode(host: String?): Mode {
    // Null or blank hosts fall back to PINNED, as do hosts that match no trigger list.
    if (host.isNullOrBlank()) return Mode.PINNED
    return if (profiles.any { profile -> profile.triggerHosts.any { triggerHost -> matchesHost(host, triggerHost) } }) {
      Mode.BROWSER_TLS
    } else {
      Mode.PINNED
    }
  }
}
