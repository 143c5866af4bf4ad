/*
 * Returns the local path of a font's preview image. Success and failure are both posted to the
 * main thread before the Flutter result is answered.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import app.thread.MainThread
import reply.replyError

internal class FontImageCachePathListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {

	private fun replyError(result: MethodChannel.Result, e: Throwable?) {
		result.replyError(e)
	}

	private fun replySuccess(result: MethodChannel.Result, s: String?) {
		result.success(s)
	}

	private fun handleResult(s: String?) =
			MainThread.post {
				//返回 null，字体图片未下载到本地，需要先下载。
				replySuccess(result, s)
			}

	/**
	 * Failures take the same main-thread route as successes, so the result is only touched from
	 * the main thread.
	 */
	override fun onFailure(e: Throwable?) =
			MainThread.post {
				replyError(result, e)
			}

	override fun onSuccess(o: String?) {
		handleResult(o)
	}
}
