package com.ixsatix.flutter.plugin

import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel

/**
 * Failure replies with a Map, while success and reset reply with JSON strings, so Dart must handle
 * both shapes.
 */
internal class SaveWorkRecordListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Long?> {


	override fun onFailure(e: Throwable?) {
		result.success(
				mapOf(
						"success" to false,
						"error" to (if (e?.message != null) e.message ?: "unknown" else "Error!")
				)
		)
	}

	private fun handleWorkId(workId: Long) {
		result.success(
				JsonUtils.getInstance().toJson(
						mapOf(
								"success" to true,
								"workId" to workId.toString()
						)
				)
		)
	}

	override fun onSuccess(o: Long?) {
		// The id is sent as a string, e.g. 123 becomes "123".
		handleWorkId((o as Number).toLong())
	}

	override fun resetWorkId() {
		result.success(
				JsonUtils.getInstance().toJson(
						mapOf(
								"success" to false,
								"workId" to "0"
						)
				)
		)
	}
}
