/*
 * Forwards the font list string from the editor bridge to Flutter, posting success and failure
 * alike to the main thread.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import app.thread.MainThread
import reply.replyError

internal class FontInfoListListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {

	private fun replyError(result: MethodChannel.Result, e: Throwable?) {
		result.replyError(e)
	}

	private fun replySuccess(result: MethodChannel.Result, s: String?) {
		result.success(s)
	}

	/**
	 * The string is passed on unparsed and may be null.
	 */
	private fun handleResult(s: String?) =
			MainThread.post {
				replySuccess(result, s)
			}

	override fun onFailure(e: Throwable?) =
			MainThread.post {
				replyError(result, e)
			}

	override fun onSuccess(o: String?) {
		handleResult(o)
	}
}
