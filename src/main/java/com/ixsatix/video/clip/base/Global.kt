/*
 * Top-level helpers for the current user and for centred toasts built from the video toast layout.
 * showUndoRedoHint turns an undo/redo flag and a string resource into a prefixed message and
 * passes it to showToastMessage. Both toast functions build and show the toast inside
 * ContinuationResumer.launch, using the application context.
 */
package com.ixsatix.video.clip.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.toast.dtoast.DToast
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import coroutine.ContinuationResumer

fun getCurrentUser(): User = ShadowManager.getUserBridge()

fun showUndoRedoHint(hint: Pair<Boolean, Int>) {
    val context: Context = IxsatixApplication.getContext()
    // A resource id of 0 means there is no element name, so no toast appears. A true first value
    // picks the undo prefix; false picks redo.
    if (hint.second == 0) return
    val elementName = context.getString(hint.second)
    if (hint.first) {
        showToastMessage(context.getString(R.string.video_clip_undo) + elementName)
    } else {
        showToastMessage(context.getString(R.string.video_clip_redo) + elementName)
    }
}

/**
 * Works like showToastMessage, but resolves the text from a string resource inside the launched
 * block.
 */
fun showToastByRes(@StringRes res: Int) {
    ContinuationResumer.launch {
        val context: Context = IxsatixApplication.getContext()
        DToast.make(context)
            .setView(LayoutInflater.from(context).inflate(R.layout.layout_video_toast, null))
            .setText(R.id.tvToast, context.resources.getString(res))
            .setGravity(Gravity.CENTER, 0, 0)
            .show()
    }
}

fun showToastMessage(msg: String) {
    ContinuationResumer.launch {
        val context: Context = IxsatixApplication.getContext()
        DToast.make(context)
            .setView(LayoutInflater.from(context).inflate(R.layout.layout_video_toast, null))
            .setText(R.id.tvToast, msg)
            .setGravity(Gravity.CENTER, 0, 0)
            .show()
    }
}
