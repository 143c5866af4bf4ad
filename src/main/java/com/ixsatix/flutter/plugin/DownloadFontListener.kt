/*
 * Reports the outcome of a font download. Both the success flag and any failure are posted to the
 * main thread with MainThread.post before the Flutter result is touched.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import app.thread.MainThread
import reply.replyError

internal class DownloadFontListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Boolean?> {

	private fun replyError(result: MethodChannel.Result, e: Throwable?) {
		result.replyError(e)
	}

	private fun replySuccess(result: MethodChannel.Result, b: Boolean?) {
		result.success(b)
	}

	/**
	 * Posting lets the editor call back from any thread.
	 */
	private fun handleResult(b: Boolean?) =
			MainThread.post {
				replySuccess(result, b)
			}

	override fun onFailure(e: Throwable?) =
			MainThread.post {
				replyError(result, e)
			}

	override fun onSuccess(o: Boolean?) {
		handleResult(o)
	}
}
