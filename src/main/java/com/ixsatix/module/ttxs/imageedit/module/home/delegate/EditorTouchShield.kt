package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * A clear layer over the whole editor screen while the element breath transition plays: with
 * blockTouches it takes the touches, so nothing is edited under the moving highlight; a tap on
 * it calls the given action.
 */
class EditorTouchShield(private val activity: Activity, private val blockTouches: Boolean) {

    private var shield: View? = null

    fun show(onTap: (() -> Unit)?) {
        if (shield != null || activity.isFinishing) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        shield = View(activity).apply {
            // A clickable view takes the touches; without blockTouches they reach the editor.
            if (blockTouches) setOnClickListener { onTap?.invoke() }
        }
        decor.addView(shield, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun dismiss() {
        val view = shield ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        shield = null
    }
}
