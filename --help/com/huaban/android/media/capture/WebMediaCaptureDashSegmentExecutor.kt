package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository

/**
 * Captures a DASH candidate: the tracks of its MPD as planned by the Rust core, or its separate
 * video and audio track files, remuxed into one MP4.
 */
internal class WebMediaCaptureDashSegmentExecutor(
    repository: WebMediaCaptureRepository,
    contextVault: WebMediaCaptureNativeContextVault,
    bridge: ResolverBridge,
    transport: FileDownloadModule,
    segmentDownloader: SegmentDownloader,
    remuxer: MediaRemuxer2,
    coverGenerator: CoverArtifactService?,
    strict: Boolean,
) : WebMediaCaptureSegmentExecutor(repository, contextVault, bridge, transport, segmentDownloader, remuxer, coverGenerator, strict) {

    override val sourceType: String = "dash"

    override fun planTracks(
        candidate: WebMediaCaptureNativeCandidate,
        context: WebMediaCaptureNativeContextVault.Entry,
    ): List<List<String>> {
        val manifestUrl = candidate.secondaryLocation
            ?: return listOfNotNull(candidate.tertiaryLocation, candidate.fallbackLocation).map { listOf(it) }
        val manifest = fetchManifest(manifestUrl, context)
        return parsePlan(bridge.dashMpdPlanJson(manifest, manifestUrl, allowedHostsJson(context), strict))
    }
}
