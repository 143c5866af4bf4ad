package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

/**
 * Success must carry a non-null String. A null payload fails the cast instead of replying.
 */
internal class LoadContentListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {

	private fun handleResult(json: String) {
		result.success(json)
	}

	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	override fun onSuccess(o: String?) {
		handleResult(o as String)
	}
}
