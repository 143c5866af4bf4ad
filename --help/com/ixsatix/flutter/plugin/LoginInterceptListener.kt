package com.ixsatix.flutter.plugin

import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodChannel

internal class LoginInterceptListener(private val result: MethodChannel.Result) : ShadowCollageEditorBridge.LoginWithEditorPermissionCallback {
	/**
	 * Read once when the listener is built, before the login flow runs.
	 */
	private val isOrgUser: Boolean = ShadowManager.getUserBridge().isOrg()

	override fun onCallbackSuccess(hasEditorPermission: Boolean) {
		val jsonObject = mapOf(
				"success" to true,
				"isChangeAccountSystem" to !isOrgUser,
				"hasPermission" to hasEditorPermission
		)
		result.success(JsonUtils.getInstance().toJson(jsonObject))
	}

	/**
	 * A failure still answers through success(), with success=false in the JSON.
	 */
	override fun onCallbackFail(code: Int, msg: String) {
		val jsonObject = mapOf(
				"success" to false,
				"isChangeAccountSystem" to !isOrgUser,
				"hasPermission" to false
		)
		result.success(JsonUtils.getInstance().toJson(jsonObject))
	}
}
