/*
 * Confirms font registration to Flutter with true whenever the editor reports success, ignoring
 * the returned string; failures go through replyError.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

internal class RegisterFontsListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {

	private fun handleResult(s: String?) {
		result.success(true)
	}

	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	override fun onSuccess(o: String?) {
		handleResult(o)
	}
}
