package com.ixsatix.module.tools.base.dialog

import android.app.Activity
import com.ixsatix.module.ttxs.imageedit.module.home.dialog.ImageEditorCommonDialog
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Shown to a signed-in organisation member whom the organisation gives no editor permission: the
 * left button switches team, the right one signs out.
 */
class EditorPermissionDialog(activity: Activity) : ImageEditorCommonDialog(activity) {
    init {
        setDialogTitle(activity.getString(R.string.editor_permission_title))
        setContentText(activity.getString(R.string.editor_permission_content))
        setLeftText(activity.getString(R.string.editor_permission_switch_team))
        setRightText(activity.getString(R.string.editor_permission_logout))
    }
}
