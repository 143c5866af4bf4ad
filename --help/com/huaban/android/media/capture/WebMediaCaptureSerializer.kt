package com.huaban.android.media.capture

import com.google.gson.Gson

/**
 * Both this and toJson use the same snapshot, so their fields match.
 */
object WebMediaCaptureSerializer {
fun toMap(descriptor: WebMediaCaptureDescriptor): Map<String, Any?> = snapshotToMap(descriptor)

fun toJson(descriptor: WebMediaCaptureDescriptor, gson: Gson): String = gson.toJson(snapshotToMap(descriptor))

/**
 * mapOf keeps insertion order, so JSON field order follows this listing.
 */
private fun snapshotToMap(descriptor: WebMediaCaptureDescriptor): Map<String, Any?> = mapOf(
    "schemaVersion" to descriptor.schemaVersion,
    "resolverVersion" to descriptor.resolverVersion,
    "site" to descriptor.site,
    "pageUrl" to descriptor.pageUrl,
    "mediaFingerprint" to descriptor.mediaFingerprint,
    "generation" to descriptor.generation,
    "frameId" to descriptor.frameId,
    "frameOrigin" to descriptor.frameOrigin,
    "title" to descriptor.title,
    "officialCoverUrl" to descriptor.officialCoverUrl,
    "candidates" to descriptor.candidates.map(::candidateToMap),
)

/**
 * Keys are the wire names; each is paired with the property beside it, so changing either changes
 * the output contract.
 */
private fun candidateToMap(candidate: WebMediaCaptureNativeCandidate): Map<String, Any?> = mapOf(
    "candidateId" to candidate.candidateId,
    "sourceType" to candidate.sourceType,
    "url" to candidate.primaryLocation,
    "manifestUrl" to candidate.secondaryLocation,
    "videoTrackUrl" to candidate.tertiaryLocation,
    "audioTrackUrl" to candidate.fallbackLocation,
    "mimeType" to candidate.label,
    "container" to candidate.trackId,
    "videoCodec" to candidate.mimeType,
    "audioCodec" to candidate.codec,
    "width" to candidate.width,
    "height" to candidate.channelLayout,
    "fps" to candidate.frameRate,
    "bitrate" to candidate.bitrate,
    "durationMs" to candidate.sampleRate,
    "estimatedBytes" to candidate.durationMicros,
    "qualityLabel" to candidate.description,
    "hasAudio" to candidate.enabled,
    "isEncrypted" to candidate.isPrimary,
    "isLive" to candidate.isLive,
    "requiresCookie" to candidate.isDefault,
    "expiresAt" to candidate.encoding,
    "priority" to candidate.index,
)
}
