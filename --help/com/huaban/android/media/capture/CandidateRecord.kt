package com.huaban.android.media.capture

data class WebMediaCaptureNativeCandidate(
    val candidateId: String,
    val sourceType: String,
    val primaryLocation: String?,
    val secondaryLocation: String?,
    val tertiaryLocation: String?,
    val fallbackLocation: String?,
    val label: String?,
    val trackId: String?,
    val encoding: String?,
    val codec: String?,
    val width: Int?,
    val channelLayout: Int?,
    val frameRate: Double?,
    val bitrate: Long?,
    val sampleRate: Long?,
    val durationMicros: Long?,
    val description: String?,
    val enabled: Boolean?,
    val isPrimary: Boolean,
    val isLive: Boolean,
    val isDefault: Boolean,
    val mimeType: String?,
    val index: Int
) {
    /**
     * Always four entries in fixed order. Null slots are kept, so callers must skip them.
     */
    val locations: List<String?>
        get() = listOf(primaryLocation, secondaryLocation, tertiaryLocation, fallbackLocation)

    // Prefers the explicit value, otherwise derives it from bitrate and sampleRate.
    fun estimateDuration(): Long? = when {
        durationMicros != null -> durationMicros
        // Long arithmetic with truncating division: bitrate 128000 and sampleRate 44100 give
        // 5644800000 / 8000 = 705600.
        bitrate != null && sampleRate != null -> (bitrate * sampleRate) / 8_000
        else -> null
    }

    override fun toString(): String {
        // Null slots are counted too, so this always prints 4.
        return "WebMediaCaptureNativeCandidate(candidateId=$candidateId, sourceType=$sourceType, locations=${locations.size})"
    }
}
