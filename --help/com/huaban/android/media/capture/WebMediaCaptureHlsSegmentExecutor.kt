package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel

/**
 * Captures an HLS candidate: its media playlist, planned by the Rust core, into one MP4.
 */
internal class WebMediaCaptureHlsSegmentExecutor(
    repository: WebMediaCaptureRepository,
    contextVault: WebMediaCaptureNativeContextVault,
    bridge: ResolverBridge,
    transport: FileDownloadModule,
    segmentDownloader: SegmentDownloader,
    remuxer: MediaRemuxer2,
    coverGenerator: CoverArtifactService?,
    strict: Boolean,
) : WebMediaCaptureSegmentExecutor(repository, contextVault, bridge, transport, segmentDownloader, remuxer, coverGenerator, strict) {

    override val sourceType: String = "hls"

    fun resume(taskId: String): GNBHuaBanWebMediaTaskModel = resumeLocally(taskId)

    override fun planTracks(
        candidate: WebMediaCaptureNativeCandidate,
        context: WebMediaCaptureNativeContextVault.Entry,
    ): List<List<String>> {
        val playlistUrl = candidate.secondaryLocation ?: throw IllegalArgumentException("HLS candidate lacks playlist")
        val playlist = fetchManifest(playlistUrl, context)
        return parsePlan(bridge.hlsPlaylistPlanJson(playlist, playlistUrl, allowedHostsJson(context), strict))
    }
}
