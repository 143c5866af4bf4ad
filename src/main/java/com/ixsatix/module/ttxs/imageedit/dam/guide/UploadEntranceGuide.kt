package com.ixsatix.module.ttxs.imageedit.dam.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView
import guide.BaseGuide
import guide.OnCompleteListener

/**
 * The tip over a material panel's storage tab telling where the user's own watermarks or QR codes
 * are uploaded (functionType: the panel's material type).
 */
class UploadEntranceGuide(
    private val activity: Activity,
    private val functionType: String?,
    private val rootView: ViewGroup,
    private val anchorView: View?,
    private val tipsResId: Int
) : BaseGuide() {

    private var guideView: TriangleGuideView? = null

    override fun show(completeListener: OnCompleteListener?) {
        val anchor = anchorView ?: return
        val view = TriangleGuideView(activity)
        guideView = view
        view.show(
            TriangleGuideView.GuideInfo(rootView, anchor, tipsResId, 0, 0, TriangleGuideView.AlignDirection.BOTTOM),
            completeListener
        )
    }

    fun dismiss() {
        guideView?.dismiss()
    }
}
