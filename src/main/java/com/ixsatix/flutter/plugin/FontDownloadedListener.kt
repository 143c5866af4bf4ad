/*
 * Answers whether a font file is already on the device; failures go through replyError.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

internal class FontDownloadedListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Boolean?> {
	/**
	 * Replies on whatever thread the editor calls back on, unlike DownloadFontListener.
	 */
	override fun onFailure(e1: Throwable?) {
		result.replyError(e1)
	}

	private fun handleResult(b: Boolean?) {
//		返回 true，字体文件已下载到本地
//		False，字体文件未下载到本地，需要先调用 downloadFont 下载
		result.success(b)
	}

	override fun onSuccess(o: Boolean?) {
		handleResult(o)
	}
}
