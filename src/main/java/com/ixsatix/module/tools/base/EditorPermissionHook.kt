/*
 * Shows one shared permission dialog, across activities, to logged-in organisation users whose
 * cached editor permission is missing, and dismisses it in all other cases. The file-level dialog
 * and dialogOwner hold that single instance and the activity that created it.
 * refreshPermissionDialog creates a dialog only when none exists, and onDialogDismissed clears
 * both fields when that same dialog closes. observePermission hooks an activity in: it rechecks on
 * each permission change and clears the shared state when the owning activity is destroyed.
 */
package com.ixsatix.module.tools.base

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.module.tools.base.dialog.EditorPermissionDialog
import com.ixsatix.module.ttxs.imageedit.module.home.dialog.ImageEditorCommonDialog
import com.ixsatix.shadowinterface.manager.ShadowManager
import router.SchemeRouter

/**
 * A non-null value counts as a dialog already on screen and stops another one from being created.
 */
private var dialog: EditorPermissionDialog? = null

/**
 * Compared by identity on ON_DESTROY, so only the activity that created the dialog tears it down.
 */
private var dialogOwner: FragmentActivity? = null

fun checkEditorPermission(activity: FragmentActivity) {
    activity.refreshPermissionDialog()
}

/**
 * Only replaces the reference. It neither shows nor dismisses a dialog and leaves dialogOwner
 * unchanged.
 */
fun setPermissionDialog(permissionDialog: EditorPermissionDialog?) {
    dialog = permissionDialog
}

private fun FragmentActivity.refreshPermissionDialog() {
    val isOrg = ShadowManager.getUserBridge().isOrg()
    val isLogin = ShadowManager.getUserBridge().isLogin()
    if (isOrg && isLogin) {
        // 企业账户，已登录
        val hasEditorPermission = ShadowManager.getGDPermissionBridge().hasEditorPermissionFromCache()
        if (!hasEditorPermission) {
            // An existing dialog is kept even if another activity created it, so repeated checks
            // do not stack dialogs.
            if (dialog != null) {
                return
            }
            dialog = EditorPermissionDialog(this).apply {
                setOnDismissListener { onDialogDismissed(it) }
                setOnClickBottomListener(object : ImageEditorCommonDialog.OnClickBottomListener {

                    override fun onRightClick() { // 退出登录
                        ShadowManager.getUserBridge().logout(true, null)
                    }

                    override fun onLeftClick() {
                        SchemeRouter.navigate(this@refreshPermissionDialog, "ixsatix://mine/toggle_tenant", mapOf("transparent" to true))
                    }
                }
                )
            }
            dialogOwner = this
            dialog?.show()

        } else {
            // For a dialog created here, dismissal runs onDialogDismissed, which clears dialog and
            // dialogOwner.
            dialog?.dismiss()
        }
    } else {
        // 非企业账户或未登录，一律取消弹框
        dialog?.dismiss()
    }
}

private fun onDialogDismissed(dialogInterface: DialogInterface) {
    // The identity check stops a late dismissal of an older dialog from clearing a newer one.
    if (dialog === dialogInterface) {
        dialog = null
        dialogOwner = null
    }
}

fun FragmentActivity.observePermission() {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Dismisses and drops the dialog only when this activity shows it.
                Lifecycle.Event.ON_DESTROY -> if (dialogOwner === this@observePermission) {
                    dialog?.dismiss()
                    setPermissionDialog(null)
                    dialogOwner = null
                }

                else -> {}
            }
        }
    })
    // The listener is registered together with this activity, and each change reruns the check
    // with it.
    ShadowManager.getGDPermissionBridge()
        .registerPermissionChangeListener(this, object : com.ixsatix.permission.shadow.GDPermission.OnPermissionChangeListener {
            override fun onPermissionChange() {
                checkEditorPermission(this@observePermission)
            }
        })
}
