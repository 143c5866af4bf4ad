/*
 * Lets the dam popup delegate reach the activity's loading dialog, panel height and editor manager
 * by forwarding each host call to the activity.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.ui

import com.ixsatix.module.ttxs.imageedit.module.home.delegate.MarkDamPopupWindowDelegate
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

class DamPopupCallback(private val activity: BaseImageEditorUIActivity<*, *, *, *>) : MarkDamPopupWindowDelegate.DelegateHost {

    override fun showLoading() {
        activity.imageEditLoadingDialogUIDelegate.showWaitDialogFor()
    }

    override fun hideLoading() {
        activity.imageEditLoadingDialogUIDelegate.dismissWaitDialog()
    }

    override fun getHeaderHeight(): Float {
        // The header height is the subclass's getPanelHeight value.
        return activity.getPanelHeight()
    }

    override fun getEditorManager(): EditorManager? {
        return activity.getEditorManager()
    }
}
