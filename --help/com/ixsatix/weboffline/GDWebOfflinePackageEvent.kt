package com.ixsatix.weboffline

data class GDWebOfflinePackageEvent(
    val name: String,
    val level: String,
    val message: String,
    val stage: String? = null,
    val businessKey: String? = null,
    val url: String? = null,
    val attributes: Map<String, Any?> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis()
)
