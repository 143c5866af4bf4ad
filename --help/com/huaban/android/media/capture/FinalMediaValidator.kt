package com.huaban.android.media.capture

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

/**
 * Every validation failure deletes the artifact before throwing.
 */
internal object FinalMediaValidator {
    fun validate(
        rustCore: ResolverBridge,
        artifact: File,
        origin: String,
        gson: Gson,
    ): FinalMediaOutcome {
        // The task root is the artifact's grandparent, so task/final/remuxed.mp4 gives task.
        val taskRoot = artifact.parentFile?.parentFile
            ?: run {
                artifact.delete()
                throw IllegalStateException("Invalid final media task root")
            }
        val result = rustCore.resolveUrl(
            taskRoot.canonicalFile.path,
            artifact.canonicalPath,
            origin,
        )
        // An empty result from the bridge is treated as failed validation.
        if (result.isEmpty()) {
            artifact.delete()
            throw IllegalStateException("Final media validation failed")
        }
        val root = gson.fromJson(result, JsonObject::class.java)
        val fingerprint = root.getAsJsonObject("fingerprint")
        val sha = fingerprint?.get("sha256")?.asString.orEmpty()
        // The hash must be exactly 64 lowercase hex characters, so uppercase or a missing hash
        // fails.
        if (!sha.matches(Regex("^[0-9a-f]{64}$"))) {
            artifact.delete()
            throw IllegalStateException("Final media validation lacks SHA-256")
        }
        return FinalMediaOutcome(
            sha256 = sha,
            durationMs = root.getAsJsonObject("inspection")?.get("durationMs")?.asLong,
        )
    }
}
