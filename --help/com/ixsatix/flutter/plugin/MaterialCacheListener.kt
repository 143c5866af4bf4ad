package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

/**
 * Forwards the cache map unchanged. A null or non-Map payload makes the cast throw.
 */
internal class MaterialCacheListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Map<Int, Boolean>?> {

	private fun handleResult(result: Map<*, *>) {
		this.result.success(result)
	}

	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	override fun onSuccess(o: Map<Int, Boolean>?) {
		handleResult(o as Map<*, *>)
	}
}
