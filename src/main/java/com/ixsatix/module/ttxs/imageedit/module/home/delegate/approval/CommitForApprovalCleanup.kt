/*
 * Clears editorManager3's current state and then binds it to the activity's support fragment
 * manager. Nothing happens when editorManager3 is null.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import androidx.fragment.app.FragmentActivity

internal inline fun ImageEditorApprovalUIDelegate.commitForApprovalCleanup(activity: FragmentActivity) {
    this@commitForApprovalCleanup.viewModel.editorManager3?.clearCurrent()
    this@commitForApprovalCleanup.viewModel.editorManager3?.bindFragmentManager(activity.supportFragmentManager)
}
