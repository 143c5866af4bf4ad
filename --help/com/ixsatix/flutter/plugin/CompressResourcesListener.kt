package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

/**
 * Replies on the thread that calls back. A success payload that is not a Map makes the cast throw.
 */
internal class CompressResourcesListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Map<String, Any>?> {

	private fun handleResult(resultMap: Map<*, *>) {
		result.success(resultMap)
	}

	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	override fun onSuccess(o: Map<String, Any>?) {
		handleResult(o as Map<*, *>)
	}
}
