/*
 * Menu base built on the view-binding and ViewModel fragment, without the "同款推荐" strip. It shows a
 * tips guide on TipsShowEvent and hides it when the exit starts. Back press undoes steps before
 * the base handling. The panel peeks in after layout and slides out over 250 ms.
 */
package com.ixsatix.module.ttxs.imageedit.common.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.dam.guide.DamAddFlowTipsGuide
import com.ixsatix.module.ttxs.imageedit.view.MarkMaterialNestedLayout
import com.ixsatix.module.ttxs.photoedit.R
import tips.TipsShowEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mvp.MvpView

abstract class MenuBindingBaseFragment<VM : ViewModel, VB : ViewBinding, V : MvpView, P : PhotoEditBasePresenter<V>> : ImageMarkViewBindingBaseFragment<VM, VB, V, P>() {

    /**
     * Holds the guide from the latest TipsShowEvent, replaced on each event, so the exit can hide
     * it.
     */
    private var mTipsGuide: DamAddFlowTipsGuide? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TipsShowEvent) {
        // Does nothing when the fragment has no activity or no root view. The root must be a
        // ViewGroup for the cast.
        val activity = activity ?: return
        val rootView = mRootView ?: return
        val tipsGuide = DamAddFlowTipsGuide(activity, rootView as ViewGroup)
        tipsGuide.show(null)
        mTipsGuide = tipsGuide
    }

    /**
     * Sums the function bottom bar and category bar dimensions as floats, then truncates. For
     * example, 56.5 + 48.5 gives 105.
     */
    override fun calculateBottomBarHeight(): Int {
        return (IxsatixApplication.d().resources.getDimension(R.dimen.photo_edit_function_bottom_bar_height) +
                IxsatixApplication.d().resources.getDimension(R.dimen.photo_edit_image_mark_resource_category_bar_height)).toInt()
    }

    /**
     * Protected here, unlike the public version in MenuBaseFragment. It is a no-op when the panel
     * view is absent.
     */
    protected fun collapsePanelLayout() {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        materialNestedLayout.collapse()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_edit_common_menu
    }

    fun getMaterialNestedLayout(): MarkMaterialNestedLayout? {
        return findViewById(getPanelViewId())
    }

    override fun getPanelViewId(): Int {
        return R.id.mark_material_nested_layout
    }

    override fun onBackPressed(): Boolean {
        // The undo runs before the base handling decides whether the press is consumed.
        stepsUndo()
        return super.onBackPressed()
    }

    override fun onStartExitFragment() {
        super.onStartExitFragment()
        mTipsGuide?.hideGuide()
    }

    /**
     * The panel stays INVISIBLE until the posted block runs after layout. That block skips
     * everything if the activity is gone or finishing; otherwise it notifies onFragmentEnter, then
     * starts the 250 ms peek.
     */
    override fun startEnterAnimation() {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        materialNestedLayout.visibility = View.INVISIBLE

        materialNestedLayout.post {
            val activity = activity
            if (activity == null || activity.isFinishing) {
                return@post
            }
            mActivityCallback?.onFragmentEnter(this)
            materialNestedLayout.showPeek(250L, createEnterAnimatorListener(materialNestedLayout))
        }
    }

    override fun startExitAnimation(activity: Activity) {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        val animatorListener = exitAnimatorListener

        // No exit animation runs, and exitAnimatorListener is not invoked, when the panel is
        // missing.
        materialNestedLayout.slideOut(250L, animatorListener)
    }
}
