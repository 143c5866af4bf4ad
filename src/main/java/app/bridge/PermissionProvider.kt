package app.bridge

import app.bridge3.PermissionModule
import app.reply.BridgeReply
import com.ixsatix.permission.gDPermissionStorage
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Answers the web pages' permission calls from the org permissions that GDPermission keeps, as
 * Flutter's permission plugin does: the codes held, whether one code is allowed, a refresh.
 */
internal class PermissionProvider : PermissionModule {
    override fun permissionProviderDidGetList(callback: (List<String>?, BridgeReply?) -> Unit) {
        callback.invoke(gDPermissionStorage().getPermissions().filterNotNull(), null)
    }

    override fun permissionProviderDidHasPermission(code: String, callback: (Boolean?, BridgeReply?) -> Unit) {
        ShadowManager.getGDPermissionBridge().getOrgPermission(false, code, object : GDPermission.Callback<Int> {
            // Allowed codes (0 to 2) stand below the denied ones.
            override fun onCall(value: Int) = callback.invoke(value <= GDPermission.PermissionCode.PERMISSION_ALLOW_HOW_ADMIN, null)

            override fun onFail(code: Int, msg: String) = callback.invoke(null, BridgeReply(msg, code))
        })
    }

    override fun permissionProviderDidRefresh(callback: (BridgeReply?) -> Unit) {
        ShadowManager.getGDPermissionBridge().refreshPermission(object : GDLoginCallback<Boolean> {
            override fun onLoginSuccess(info: Boolean?) = callback.invoke(null)

            override fun onLoginFailure(code: Int, message: String?) = callback.invoke(BridgeReply(message, code))
        })
    }
}
