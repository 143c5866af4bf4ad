package config

import android.app.Activity
import com.ixsatix.base.account.shadow.UserRightEntity
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The editors' feature and rights checks. Rights are read from the membership the signed-in user
 * already holds (the user bridge: personal VIP, the company plan, the user's rights list); the
 * unlock prompts open the app's VIP page and unlock nothing themselves.
 */
object FeatureConfig {
    @JvmField
    val instance: FeatureConfig = this

    private val user get() = ShadowManager.getUserBridge()

    @JvmStatic
    fun isLoggedIn(): Boolean = user.isLogin

    /** Opens the login page; [source] names the screen that asked. */
    @JvmStatic
    fun login(activity: Activity, source: String, listener: GDMAccountCallbackListener) {
        user.openLoginPage(activity, listener, null, source)
    }

    /** The personal VIP membership. */
    @JvmStatic
    fun isVip(): Boolean = user.isVip

    /** The paid rights of the account: the company plan for a company account, else personal VIP. */
    @JvmStatic
    fun isEnabled(): Boolean = if (user.isOrg) user.orgInfo?.isOrgVip() == true else user.isVip

    /** The user holds an unexpired material logo-removal right. */
    @JvmStatic
    fun isRemoveWatermarkEnabled(): Boolean = user.loginInfo?.userRights?.any {
        it.rightCode == UserRightEntity.MATERIAL_REMOVE_LOGO_ACTIVITY && !it.isExpire()
    } == true

    /** The id of the user's first VIP membership, 0 without one. */
    @JvmStatic
    fun getVipId(): Int = user.loginInfo?.vipList?.firstOrNull()?.id ?: 0

    /** Paid materials and features carry their VIP/price badges (this app sells them). */
    fun isVipMarkEnabled(): Boolean = true

    @JvmStatic
    fun isVipBadgeEnabled(): Boolean = true

    @JvmStatic
    fun isPayEnabled(): Boolean = true

    /** Whether the feature named [feature] is a paid one (badge shown): every named feature is. */
    @JvmStatic
    fun isVipRequired(feature: String): Boolean = true

    @JvmStatic
    fun isEnabled(feature: String): Boolean = isVipRequired(feature)

    /** An organisation member holds the editor permission (the account's permission cache); false for others. */
    @JvmStatic
    fun isOrgEditAllowed(): Boolean = user.isOrg && ShadowManager.getGDPermissionBridge().hasEditorPermissionFromCache()

    /** An organisation member may export: the cache holds no export right of its own, so the editor permission. */
    @JvmStatic
    fun isOrgExportAllowed(): Boolean = isOrgEditAllowed()

    /** A work needs no approval: a personal account; an organisation member's work goes through the approval state. */
    @JvmStatic
    fun isApprovalPassed(): Boolean = !user.isOrg

    /** A private deployment lists free materials only; this app is the public one. */
    fun isPrivateMode(): Boolean = false

    /** The upgrade prompt of a paid feature: opens the VIP page. */
    @JvmStatic
    fun showUpgrade(activity: Activity, editorManager: GDEditorManager?, source: String) {
        ShadowManager.getPlatformBridge().openUserVipPage(activity, hashMapOf("source" to source))
    }

    @JvmStatic
    fun showHDExportUnlock(activity: Activity, editorManager: GDEditorManager?, source: String) =
        showUpgrade(activity, editorManager, source)

    fun requestAccess(activity: Activity, editorManager: GDEditorManager?, source: String) =
        showUpgrade(activity, editorManager, source)

    /** Opens the VIP page for the logo-removal right; [callback] gets whether the user holds it. */
    @JvmStatic
    fun showRemoveWatermarkDialog(
        activity: Activity, source: String, materialId: String, materialIds: List<*>, callback: (Boolean) -> Unit
    ) {
        ShadowManager.getPlatformBridge().openUserVipPage(activity, hashMapOf("source" to source, "materialId" to materialId))
        callback(isRemoveWatermarkEnabled())
    }
}
