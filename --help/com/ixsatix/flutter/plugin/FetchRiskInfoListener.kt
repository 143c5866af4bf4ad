package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap
import reply.replyError

/**
 * Wraps the id list, which may be null, under product_material_ids.
 */
internal class FetchRiskInfoListener(private val result: MethodChannel.Result) : ShadowCollageEditorBridge.FetchRiskInfoCallback {

	override fun onSuccess(productMaterialIds: List<Long>?) {
		val map = LinkedHashMap<String, Any?>()
		map["product_material_ids"] = productMaterialIds
		result.success(map)
	}

	override fun onFailed(e: Throwable) {
		result.replyError(e)
	}
}
