/*
 * Shows a non-cancelable loading dialog for a FragmentActivity, but only once the activity is
 * resumed. The dialog is reused on later calls. The instance observes the activity lifecycle so
 * that when the activity drops to STARTED or below, the dialog is dismissed and forgotten, and a
 * later show creates a new one. dismissLoadingDialog cancels any show still waiting and clears the
 * dialog.
 */
package com.ixsatix.video.clip.base.capability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import kotlinx.coroutines.Job

class DialogCapabilityImpl : DialogCapability, LifecycleEventObserver {

    var loadingDialog: LoadingDialog? = null

    private var pendingShow: Job? = null

    override fun showLoadingDialog(title: Int, activity: FragmentActivity) {
        // Drops an earlier request still waiting for RESUMED, so only the latest call can show a
        // dialog.
        pendingShow?.cancel()
        // The block suspends until the activity is RESUMED and is paused again when the activity
        // leaves that state.
        pendingShow = activity.lifecycle.coroutineScope.launchWhenResumed {
            when (val innerDialog = this@DialogCapabilityImpl.loadingDialog) {
                null -> {
                    this@DialogCapabilityImpl.loadingDialog = LoadingDialog(activity, title, 0)
                    with(this@DialogCapabilityImpl.loadingDialog!!) {
                        setCancelable(false)
                        show()
                    }
                    // The observer is registered only when a new dialog is created; onStateChanged
                    // removes it.
                    activity.lifecycle.addObserver(this@DialogCapabilityImpl)
                }

                else -> {
                    // A dialog already on screen is left alone, and the title of this call is
                    // ignored.
                    if (innerDialog.isShowing) return@launchWhenResumed
                    innerDialog.show()
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Lifecycle states are ordered, so this returns only in RESUMED. That includes the
        // catch-up events sent when the observer is added while the activity is resumed. ON_PAUSE
        // and later events dismiss the dialog.
        if (source.lifecycle.currentState > Lifecycle.State.STARTED) return
        with(loadingDialog) {
            if (this != null && isShowing) dismiss()
            loadingDialog = null
            source.lifecycle.removeObserver(this@DialogCapabilityImpl)
        }
    }

    override fun dismissLoadingDialog() {
        // The lifecycle observer stays registered after this; it removes itself on its next
        // qualifying state change.
        pendingShow?.cancel()
        pendingShow = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

}
