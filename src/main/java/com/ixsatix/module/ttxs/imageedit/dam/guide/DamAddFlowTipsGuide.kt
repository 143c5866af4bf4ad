/*
 * Shows a one-time tooltip pointing at the mark category list. show checks that the list exists,
 * has data and that its first item isn't selected, scrolls to the start, and then posts showGuide
 * so the tooltip is built on a later UI-thread turn. showGuide hooks both a list scroll and a Y
 * change of the nested material layout to hideGuide, and each hook unhooks itself after firing. It
 * then anchors a TriangleGuideView to the second attached child, fades it in and stores a shown
 * flag.
 */
package com.ixsatix.module.ttxs.imageedit.dam.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView
import com.ixsatix.module.ttxs.imageedit.view.MarkMaterialNestedLayout
import com.ixsatix.module.ttxs.photoedit.R
import guide.BaseGuide
import guide.OnCompleteListener
import app.common.storage.KeyValueStore

class DamAddFlowTipsGuide(private val activity: Activity, private val rootView: ViewGroup) :
    BaseGuide() {
    companion object

    private var guideView: TriangleGuideView? = null

    private fun showGuide(view: ImageMarkCategoryView, guide: DamAddFlowTipsGuide,completeListener: OnCompleteListener?) {
        view.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                guide.hideGuide()
                view.removeOnScrollListener(this)
            }
        })

        val editMarkMaterialLayout= rootView.findViewById<MarkMaterialNestedLayout>(R.id.mark_material_nested_layout)
        // If the layout isn't found, no callback is set; the callback clears itself after its
        // first call.
        editMarkMaterialLayout ?.setYChangedCallback {
            guide.hideGuide()
            editMarkMaterialLayout.setYChangedCallback(null)
        }
        // Returning here creates no tooltip and leaves the shown flag unset.
        if (view.childCount < 2) {
            return
        }
        val triangleMarkView = TriangleGuideView(activity)
        this.guideView = triangleMarkView
        triangleMarkView.show(
            TriangleGuideView.GuideInfo(
                rootView, view
                    .getChildAt(1),
                R.string.mark_dam_switch_dam_to_view_guide,
                DensityUtil.dp2px(activity, 20f),
                DensityUtil.dp2px(activity, -6f),
                TriangleGuideView.AlignDirection.BOTTOM
            ), completeListener
        )
        triangleMarkView.alpha = 0F
        triangleMarkView.animate().setDuration(200L).alpha(1F).start()
        KeyValueStore.get("MARK_DAM_ADD_FLOW_GUIDE").putBoolean("tipsHasShown", true)
    }

    /**
     * The lazy delegate caches the first lookup, including a null result when the view is missing
     * or is of another type.
     */
    private val categoryView: ImageMarkCategoryView? by lazy {
        rootView.findViewById<View>(R.id.rv_mark_resource_category) as? ImageMarkCategoryView
    }

    override fun isExclusive(): Boolean {
        return false
    }


    override fun show(completeListener: OnCompleteListener?) {
        val view= categoryView ?: return
        val adapter=view.adapter as ImageMarkCategoryAdapter? ?: return
        val data=adapter.data
        if(data.size==0){
            return
        }
        if(data[0].isSelected){
            return
        }
        view.scrollToPosition(0)
        val instance= this
        view.post { this.showGuide(view, instance,completeListener) }
    }

    /**
     * A second call finds guideView null and does nothing.
     */
    fun hideGuide() {
        guideView?.dismiss()
        guideView = null
    }

}
