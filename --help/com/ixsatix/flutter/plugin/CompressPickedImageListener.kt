package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel

internal class CompressPickedImageListener(
		private val path: String?,
		private val result: MethodChannel.Result,
		private val type: String?
) : CollageEditor.AsyncListener<Map<String, Any>?> {

	/**
	 * The result map is keyed by the original path. Code 0 returns the compressed path, 1 reports
	 * cancel and 2 reports an error.
	 */
	private fun handleResult(resultMap: Map<*, *>) {
		val code = resultMap["code"]
		if (code == 0) {
			val m = resultMap["result"] as Map<String, String>
			val p = m[path]
			result.success(mapOf("path" to p, "type" to type))
		} else if (code == 1) {
			result.error("cancel", "error", null)
		} else if (code == 2) {
			result.error("error", "error", null)
		}

	}

	override fun onFailure(e: Throwable?) {
		result.error("error", "error", null)
	}

	override fun onSuccess(o: Map<String, Any>?) {
		handleResult(o as Map<*, *>)
	}
}
