package com.huaban.android.media.capture

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class WebMediaCaptureDescriptor(
    val schemaVersion: Int,
    val resolverVersion: String,
    val site: String,
    val pageUrl: String,
    val mediaFingerprint: String,
    val generation: Long,
    val frameId: String?,
    val frameOrigin: String?,
    val title: String?,
    val officialCoverUrl: String?,
    val candidates: List<WebMediaCaptureNativeCandidate>,
) {
    private data class ParsedHttpUrl(
        val host: String,
        val rawPath: String,
        val rawQuery: String?,
        val rawFragment: String?,
    )

    // Lower-cased hosts of the page, the cover and every candidate location.
    fun collectHosts(): Set<String> = buildSet {
        /**
         * Re-parsing cannot throw for an instance built by parse, since every URL here was already
         * validated there.
         */
        add(parseHttpUrl(pageUrl).host.lowercase(java.util.Locale.US))
        officialCoverUrl?.let { add(parseHttpUrl(it).host.lowercase(java.util.Locale.US)) }
        candidates.forEach { candidate ->
            candidate.locations.filterNotNull().forEach { url ->
                add(parseHttpUrl(url).host.lowercase(java.util.Locale.US))
            }
        }
    }

    /**
     * Only versions, site and the candidate count are printed; URLs, title and candidate locations
     * never appear in the output.
     */
    override fun toString(): String =
        "WebMediaCaptureNativeDescriptor(schemaVersion=$schemaVersion, site=$site, generation=$generation, " +
            "candidates=${candidates.size})"

    companion object PARSER {
        /**
         * Keys are compared lower-cased at any depth, so a nested "Cookie" inside a candidate
         * rejects the whole payload.
         */
        private val FORBIDDEN_FIELDS = setOf(
            "cookie",
            "cookies",
            "cookievalue",
            "authorization",
            "mediabytes",
            "requestcontextref",
        )
        /**
         * The limit counts UTF-8 bytes, not chars: 200,000 three-byte characters are 600,000 bytes
         * and fail.
         */
        private const val MAX_BYTES = 512 * 1024

        fun parse(payload: String): WebMediaCaptureDescriptor {
            // Size is checked before parsing, and forbidden keys before any field is read.
            require(payload.toByteArray(Charsets.UTF_8).size <= MAX_BYTES) {
                "Descriptor exceeds native payload budget"
            }
            val root = runCatching { JsonParser.parseString(payload).asJsonObject }
                .getOrElse { throw IllegalArgumentException("Invalid descriptor JSON") }
            if (containsForbiddenField(root)) {
                throw IllegalArgumentException("Descriptor contains forbidden fields")
            }
            if (root.getRequiredInt("schemaVersion") != 1) {
                throw IllegalArgumentException("Unsupported schema version")
            }
            val candidatesArray = root.getAsJsonArray("candidates")
                ?: throw IllegalArgumentException("Missing candidates")
            val count = candidatesArray.size()
            // An empty array is rejected as well as more than 32 entries.
            if (count !in 1..32) {
                throw IllegalArgumentException("Invalid candidate count")
            }
            val pageUrl = root.getRequiredString("pageUrl")
            val parsedPage = parseHttpUrl(pageUrl)
            // A bare "?" or "#" also fails, because it yields an empty, non-null query or
            // fragment.
            if (parsedPage.rawQuery != null || parsedPage.rawFragment != null) {
                throw IllegalArgumentException("Source page URL must be redacted before native consumption")
            }
            val resolverVersion = root.getRequiredString("resolverVersion")
            val site = root.getRequiredString("site")
            val mediaFingerprint = root.getRequiredString("mediaFingerprint")
            val generation = root.getRequiredLong("generation")
            val frameId = root.getTrimmedStringOrNull("frameId")
            val frameOrigin = root.getTrimmedStringOrNull("frameOrigin")
            frameOrigin?.let(::validateFrameOrigin)
            val title = root.getTrimmedStringOrNull("title")
            // Parsed only to validate; the stored value is the trimmed input.
            val officialCoverUrl = root.getTrimmedStringOrNull("officialCoverUrl")
                ?.also { parseHttpUrl(it) }
            // Candidates keep input order; the first invalid one aborts the whole parse.
            val candidates = candidatesArray.map { element ->
                parseCandidate(element.asJsonObject)
            }
            return WebMediaCaptureDescriptor(
                schemaVersion = 1,
                resolverVersion = resolverVersion,
                site = site,
                pageUrl = pageUrl,
                mediaFingerprint = mediaFingerprint,
                generation = generation,
                frameId = frameId,
                frameOrigin = frameOrigin,
                title = title,
                officialCoverUrl = officialCoverUrl,
                candidates = candidates,
            )
        }

        private fun containsForbiddenField(element: JsonElement): Boolean {
            return when {
                element.isJsonObject -> element.asJsonObject.entrySet().any { (name, child) ->
                    name.lowercase(java.util.Locale.US) in FORBIDDEN_FIELDS || containsForbiddenField(child)
                }
                element.isJsonArray -> element.asJsonArray.any(::containsForbiddenField)
                else -> false
            }
        }

        /**
         * Field mapping: url is primary, manifestUrl secondary, videoTrackUrl tertiary,
         * audioTrackUrl fallback.
         */
        private fun parseCandidate(obj: JsonObject): WebMediaCaptureNativeCandidate {
            val sourceType = obj.getRequiredString("sourceType")
            require(sourceType in setOf("progressive", "hls", "dash", "recording")) {
                "Unsupported source type"
            }
            val candidate = WebMediaCaptureNativeCandidate(
                candidateId = obj.getRequiredString("candidateId"),
                sourceType = sourceType,
                primaryLocation = obj.getUrlOrNull("url"),
                secondaryLocation = obj.getUrlOrNull("manifestUrl"),
                tertiaryLocation = obj.getUrlOrNull("videoTrackUrl"),
                fallbackLocation = obj.getUrlOrNull("audioTrackUrl"),
                label = obj.getTrimmedStringOrNull("mimeType"),
                trackId = obj.getTrimmedStringOrNull("container"),
                mimeType = obj.getTrimmedStringOrNull("videoCodec"),
                codec = obj.getTrimmedStringOrNull("audioCodec"),
                width = obj.getIntOrNull("width"),
                channelLayout = obj.getIntOrNull("height"),
                frameRate = obj.getDoubleOrNull("fps"),
                bitrate = obj.getLongOrNull("bitrate"),
                sampleRate = obj.getLongOrNull("durationMs"),
                durationMicros = obj.getLongOrNull("estimatedBytes"),
                description = obj.getTrimmedStringOrNull("qualityLabel"),
                enabled = obj.getBooleanOrNull("hasAudio"),
                isPrimary = obj.getRequiredBoolean("isEncrypted"),
                isLive = obj.getRequiredBoolean("isLive"),
                isDefault = obj.getRequiredBoolean("requiresCookie"),
                encoding = obj.getTrimmedStringOrNull("expiresAt"),
                index = obj.getRequiredInt("priority"),
            )
            // DASH needs a manifest or both separate tracks; a recording needs no location at all.
            val valid = when (sourceType) {
                "progressive" -> candidate.primaryLocation != null
                "hls" -> candidate.secondaryLocation != null
                "dash" -> candidate.secondaryLocation != null || (candidate.tertiaryLocation != null && candidate.fallbackLocation != null)
                "recording" -> true
                else -> false
            }
            require(valid) { "Candidate lacks required media location" }
            return candidate
        }

        private fun parseHttpUrl(value: String): ParsedHttpUrl {
            // Without "://" the scheme is empty and rejected.
            val scheme = value.substringBefore("://", "").lowercase(java.util.Locale.US)
            require(scheme == "http" || scheme == "https") { "Unsupported URL scheme" }
            val remainder = value.substringAfter("://")
            // The authority ends at the first '/', '?' or '#'; with none of them the whole
            // remainder is the authority.
            val authorityEnd = remainder.indexOfFirst { it == '/' || it == '?' || it == '#' }
                .let { if (it < 0) remainder.length else it }
            val authority = remainder.substring(0, authorityEnd)
            // Any '@' rejects the URL, so user-info is never accepted.
            require(authority.isNotEmpty() && !authority.contains('@')) { "Invalid URL authority" }
            // The port is dropped and never checked.
            val host = authority.substringBefore(':').lowercase(java.util.Locale.US)
            require(host.isNotBlank()) { "Invalid URL authority" }

            val suffix = remainder.substring(authorityEnd)
            // The fragment is split off before the query, so a '?' inside the fragment stays in
            // the fragment.
            val fragmentStart = suffix.indexOf('#')
            val pathAndQuery = if (fragmentStart >= 0) {
                suffix.substring(0, fragmentStart)
            } else {
                suffix
            }
            val rawFragment = if (fragmentStart >= 0) {
                suffix.substring(fragmentStart + 1)
            } else {
                null
            }
            val queryStart = pathAndQuery.indexOf('?')
            val rawPath = if (queryStart >= 0) {
                pathAndQuery.substring(0, queryStart)
            } else {
                pathAndQuery
            }
            val rawQuery = if (queryStart >= 0) {
                pathAndQuery.substring(queryStart + 1)
            } else {
                null
            }
            return ParsedHttpUrl(
                host = host,
                rawPath = rawPath,
                rawQuery = rawQuery,
                rawFragment = rawFragment,
            )
        }

        private fun validateFrameOrigin(value: String) {
            val parsed = parseHttpUrl(value)
            require(parsed.rawPath.isEmpty() || parsed.rawPath == "/") { "Frame origin contains path" }
            require(parsed.rawQuery == null && parsed.rawFragment == null) { "Frame origin contains suffix" }
        }

        private fun JsonObject.getRequiredElement(name: String): JsonElement =
            get(name)?.takeUnless { it.isJsonNull } ?: throw IllegalArgumentException("Missing $name")

        /**
         * Blank after trimming counts as missing; a value Gson cannot render as a string is
         * reported as invalid.
         */
        private fun JsonObject.getRequiredString(name: String): String =
            runCatching { getRequiredElement(name).asString.trim() }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
                .takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("Missing $name")

        /**
         * JSON null, an absent key and a blank string all give null.
         */
        private fun JsonObject.getTrimmedStringOrNull(name: String): String? {
            val element = get(name)?.takeUnless { it.isJsonNull } ?: return null
            return runCatching { element.asString.trim() }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
                .takeIf { it.isNotEmpty() }
        }

        private fun JsonObject.getUrlOrNull(name: String): String? {
            val value = getTrimmedStringOrNull(name) ?: return null
            parseHttpUrl(value)
            return value
        }

        /**
         * Any Gson conversion failure is rethrown as IllegalArgumentException naming the field.
         */
        private fun JsonObject.getRequiredInt(name: String): Int =
            runCatching { getRequiredElement(name).asInt }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }

        private fun JsonObject.getRequiredLong(name: String): Long =
            runCatching { getRequiredElement(name).asLong }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }

        private fun JsonObject.getLongOrNull(name: String): Long? {
            val element = get(name)?.takeUnless { it.isJsonNull } ?: return null
            return runCatching { element.asLong }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
        }

        private fun JsonObject.getIntOrNull(name: String): Int? {
            val element = get(name)?.takeUnless { it.isJsonNull } ?: return null
            return runCatching { element.asInt }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
        }

        private fun JsonObject.getDoubleOrNull(name: String): Double? {
            val element = get(name)?.takeUnless { it.isJsonNull } ?: return null
            return runCatching { element.asDouble }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
        }

        private fun JsonObject.getBooleanOrNull(name: String): Boolean? {
            val element = get(name)?.takeUnless { it.isJsonNull } ?: return null
            return runCatching { element.asBoolean }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
        }

        private fun JsonObject.getRequiredBoolean(name: String): Boolean =
            runCatching { getRequiredElement(name).asBoolean }
                .getOrElse { throw IllegalArgumentException("Invalid $name") }
    }
}
