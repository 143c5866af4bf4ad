package com.ixsatix.module.ttxs.imageedit.util

import android.view.View
import android.view.ViewGroup
import app.common.storage.KeyValueStore
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView

/**
 * A panel's novice tip: a bubble over its root that points at a view, shown once per key (kept in the
 * key-value store).
 */
class GuideHelper(private val rootView: View) {

    private var guideView: TriangleGuideView? = null

    fun show(text: String, anchor: View, key: String) {
        val parent = rootView as? ViewGroup ?: return
        val store = KeyValueStore.getInstance()
        if (guideView != null || store.getBoolean(key, false)) {
            return
        }
        val context = rootView.context
        guideView = TriangleGuideView(context).also {
            it.show(
                TriangleGuideView.GuideInfo(
                    parent, anchor, 0, 0, DensityUtil.dp2px(context, -6f),
                    TriangleGuideView.AlignDirection.BOTTOM, text = text
                ), null
            )
        }
        store.putBoolean(key, true)
    }

    fun hide() {
        guideView?.dismiss()
        guideView = null
    }
}
