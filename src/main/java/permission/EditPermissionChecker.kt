package permission

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.tools.base.checkEditorPermission
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import config.FeatureConfig
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Whether the signed-in user may edit and export the editor's pages: a personal account may; an
 * organisation member needs the editor permission the account's permission cache holds, and one
 * without it gets the editor-permission dialog.
 */
object EditPermissionChecker {

    @JvmStatic
    fun check(activity: Activity?, editorManager: GDEditorManager?): Boolean {
        if (!ShadowManager.getUserBridge().isOrg) return true
        val allowed = FeatureConfig.isOrgEditAllowed()
        if (!allowed && activity is FragmentActivity) {
            checkEditorPermission(activity)
        }
        return allowed
    }
}
