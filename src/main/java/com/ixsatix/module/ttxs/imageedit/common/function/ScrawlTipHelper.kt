package com.ixsatix.module.ttxs.imageedit.common.function

import android.view.View
import com.ixsatix.module.ttxs.imageedit.util.GuideHelper
import com.ixsatix.module.ttxs.photoedit.R

/**
 * The scrawl panel's tip under its top bar, shown the first time the panel opens.
 */
class ScrawlTipHelper(private val anchor: View) {

    private val guideHelper = GuideHelper(anchor.rootView)

    fun show() {
        guideHelper.show(anchor.context.getString(R.string.mark_scrawl_help_tip), anchor, "novice_key_scrawl_help")
    }

    fun hide() = guideHelper.hide()

    fun release() = guideHelper.hide()
}
