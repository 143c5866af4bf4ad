/*
 * Full-screen ViewPager over a list of template previews, opened at the position stored in its
 * arguments. Each page change shows a "current/total" badge that fades out after a delay. The
 * listener then finds the child page fragment whose bean posInViewPager equals the selected
 * position and calls onRealResume on it to load or export that preview. Because matching uses
 * posInViewPager rather than the list index, each bean must carry its own pager index.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.preview.adapter.TemplateMultiPreviewAdapter
import com.ixsatix.module.ttxs.imageedit.module.preview.bean.TemplatePreviewBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoTemplateMultiPreviewBinding
import app.common.log.AppLogger as Logger
import mvp.MvpView

class TemplateMultiPreviewFragment(
    private val templatePreviewList: List<TemplatePreviewBean>
) : ImageMarkViewBindingBaseFragment<ViewModel, FragmentPhotoTemplateMultiPreviewBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {

    companion object {
        private const val EXTRA_CURRENT_POSITION = "extra_current_position"
        /**
         * Time the badge stays before its 300 ms fade-out starts.
         */
        private const val TOAST_SHOW_DURATION = 1000L

        @JvmStatic
        fun newInstance(previewList: List<TemplatePreviewBean>, position: Int): TemplateMultiPreviewFragment {
            val fragment = TemplateMultiPreviewFragment(previewList)
            fragment.arguments = Bundle().apply {
                putInt(EXTRA_CURRENT_POSITION, position)
            }
            return fragment
        }
    }

    /**
     * Falls back to 0 when there are no arguments.
     */
    private val currentPosition: Int by lazy { arguments?.getInt(EXTRA_CURRENT_POSITION, 0) ?: 0 }
    private var mToastDismissRunnable: Runnable? = null

    @SuppressLint("SetTextI18n")
    private fun showPageChangedToast(position: Int) {
        // No badge is shown for a list of zero or one.
        if (templatePreviewList.size <= 1) return
        val mToastView = vb.vsPreviewToast
        val tvToastText = vb.tvToastText
        // The view is made visible and faded in. The dismiss runnable only fades alpha to 0 and
        // never hides the view again.
        mToastView.visibility = View.VISIBLE
        // Removing the pending fade restarts the timer. With swipes at 0 ms and 800 ms, the fade
        // starts at 1800 ms.
        tvToastText.removeCallbacks(mToastDismissRunnable)
        mToastView.animate().alpha(1.0f).setDuration(300).start()
        // For example, position 2 in a list of 5 shows "3/5".
        tvToastText.text = "${position + 1}/${templatePreviewList.size}"
        mToastDismissRunnable = Runnable {
            mToastView.animate().alpha(0.0f).setDuration(300).start()
        }
        tvToastText.postDelayed(mToastDismissRunnable, TOAST_SHOW_DURATION)
    }

    override fun getLayoutId(): Int = R.layout.fragment_photo_template_multi_preview

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)

        // 动画效果
        rootView.alpha = 0.0f
        rootView.animate().alpha(1.0f).setDuration(200).start()

        val adapter = TemplateMultiPreviewAdapter(childFragmentManager, templatePreviewList)
        vb.previewPager.adapter = adapter
        vb.previewPager.currentItem = currentPosition
        // Keeps one page on each side of the current one, so the fragment list scanned below can
        // hold up to three pages.
        vb.previewPager.offscreenPageLimit = 1

        vb.closeButton.setOnClickListener { finish() }

        // The listener is added after currentItem is set, so the first page is not passed to
        // onPageSelected. It loads through its own setupViews instead.
        showPageChangedToast(currentPosition)

        vb.previewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                Logger.debug("TemplateMultiPreviewFragment", "onPageSelected: position: $position")
                showPageChangedToast(position)
                // Scans every fragment held by the adapter's fragment manager. Fragments of other
                // types, or with another posInViewPager, are left alone.
                val fragments = adapter.fragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment is TemplateImagePreviewFragment
                        && fragment.templatePreviewBean.posInViewPager == position) {
                        fragment.onRealResume()
                        continue
                    }
                    if (fragment is TemplateVideoPreviewFragment
                        && fragment.templatePreviewBean.posInViewPager == position) {
                        fragment.onRealResume()
                        continue
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getPanelViewId(): Int = 0

}
