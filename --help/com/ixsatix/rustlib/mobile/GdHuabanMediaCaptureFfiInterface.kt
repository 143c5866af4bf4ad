package com.ixsatix.rustlib.mobile

/**
 * Declares the operations of GdHuabanMediaCaptureFfi without its native handle or lifetime
 * methods. Callers that depend only on this interface can therefore be given another
 * implementation, such as a test double.
 */
interface GdHuabanMediaCaptureFfiInterface {
    fun candidateSelectionPlanJson(
        `descriptorJson`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String

    fun contractVersion(): Int

    fun dashMpdPlanJson(
        `manifest`: String,
        `manifestUrl`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String

    fun hlsPlaylistPlanJson(
        `manifest`: String,
        `manifestUrl`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String

    fun redactUrlForLog(`url`: String): String

    fun validateFinalMediaJson(
        `path`: String,
        `origin`: String,
    ): String

    fun validateRedirectUrl(
        `url`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
        `redirectCount`: Int,
    ): Boolean

    fun validateResolvedAddresses(`addressesJson`: String): Boolean

    fun validateResolverDescriptor(
        `descriptorJson`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): Boolean

    fun validateTaskTransition(
        `from`: String,
        `to`: String,
    ): Boolean

    companion object
}
