/*
 * Answers fontInfo with the string the editor returns for one font, or reports the failure,
 * replying on the editor's callback thread.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

internal class FontInfoListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {
	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	private fun handleResult(s: String?) {
		result.success(s)
	}

	override fun onSuccess(o: String?) {
		handleResult(o)
	}
}
