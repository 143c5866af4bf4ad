package com.ixsatix.flutter.plugin

import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import reply.replyError

/**
 * The picked image is compressed before any reply. CompressPickedImageListener then answers.
 */
internal class PickSingleImageListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<Map<String, String>?> {

	private fun handleResult(map: Map<*, *>) {
		val type = map["type"] as String?
		val path = map["path"] as String?
		val paths = listOf(path)
		val activity = GDFlutterActivity.getTopActivity()
		ShadowManager
				.get(CollageEditor::class.java)
				.compressResouces(activity, paths, CompressPickedImageListener(path, result, type))
	}

	/**
	 * Cancelling counts as success with a null path, not as an error.
	 */
	override fun onCancel() {
		val res = Collections.singletonMap("path", null)
		result.success(res)
	}

	override fun onFailure(e: Throwable?) {
		result.replyError(e)
	}

	override fun onSuccess(o: Map<String, String>?) {
		handleResult(o as Map<*, *>)
	}
}
