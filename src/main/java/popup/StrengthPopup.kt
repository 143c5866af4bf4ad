/*
 * Shows the text-effect strength tip as a TriangleGuideView anchored to anchorView inside
 * rootView, at most once per key-value store: show() checks a stored flag, shows the view and then
 * sets the flag, and dismiss() takes the view down.
 */
package popup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.common.storage.KeyValueStore
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView
import com.ixsatix.module.ttxs.photoedit.R
import guide.BaseGuide
import guide.OnCompleteListener

/**
 * The one-time tip over the text colour panel's "strength" tab: the effect strength of a text is
 * set there. Shown once per install; dismissed with the panel.
 */
class StrengthPopup(private val activity: Activity?, private val rootView: ViewGroup, private val anchorView: View) : BaseGuide() {

    private var guideView: TriangleGuideView? = null

    override fun isExclusive(): Boolean = false

    override fun show(completeListener: OnCompleteListener?) {
        // Without an activity nothing is shown and the flag stays unset, so a later call can still
        // show the tip.
        val context = activity ?: return
        val store = KeyValueStore.get(STORE_NAME)
        if (store.getBoolean(KEY_SHOWN, false)) return
        val view = TriangleGuideView(context)
        guideView = view
        view.show(
            TriangleGuideView.GuideInfo(
                rootView, anchorView, R.string.mark_text_effect_strength_guide,
                0, DensityUtil.dp2px(context, -6f), TriangleGuideView.AlignDirection.BOTTOM
            ), completeListener
        )
        // The flag is written as soon as the view is asked to show, so the tip is not offered
        // again even if the user never completes it.
        store.putBoolean(KEY_SHOWN, true)
    }

    fun dismiss() {
        guideView?.dismiss()
        // Clearing the reference makes a second dismiss() do nothing.
        guideView = null
    }

    private companion object {
        const val STORE_NAME = "MARK_TEXT_EFFECT_STRENGTH_GUIDE"
        const val KEY_SHOWN = "tipsHasShown"
    }
}
